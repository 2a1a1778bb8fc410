/*
 * Backs the home screen. HomeFetchLambda loads a paged font list, the category chips come from
 * FontRegistry, HomeItemLambda loads the selected font, and HomeCardsLambda loads the home cards,
 * into which a PRO card can be inserted. All loads go through ThreadRunner, and their results come
 * back through the LiveData fields. refreshAll resets subsets and page to their starting values
 * before it restarts the font and card loads.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.FontRegistry
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.fire.billing.BillingFlags
import com.tortador.emuifontmanager.fire.billing.PurchaseTokenStore
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.ApiFontWithLinks
import com.tortador.emuifontmanager.model.ChipCategory
import com.tortador.emuifontmanager.model.card.BaseCard
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ThreadRunner
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson
import com.tortador.emuifontmanager.util.string

/**
 * Holds the home screen state: the font list, chips, the selected font and the home cards.
 */
class HomeViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "HomeViewModel"

    val fontRepository = FontRegistry(application.applicationContext)
    val fontsResult: MutableLiveData<Resource<ArrayList<ApiFont>>> = MutableLiveData()
    val fonts = ArrayList<ApiFont>()
    val chips: MutableLiveData<List<ChipCategory>> = MutableLiveData()
    val selectedFont: MutableLiveData<Resource<ApiFontWithLinks>> = MutableLiveData()
    // The font last asked for; HomeItemLambda drops the answers for any other
    @Volatile
    internal var selectedFontId: String? = null
    val cardsResult: MutableLiveData<Resource<List<BaseCard>>> = MutableLiveData()

    /**
     * This is derived from the last cards result that was delivered, so it stays empty while no
     * result holds data.
     */
    private val cards: List<BaseCard> get() = cardsResult.value?.data ?: emptyList()

    var page = 1

    // Position at which the PRO card is inserted
    private val proCardPosition = 2

    var subsets = ScriptLanguages.getCurrentLanguages()

    /**
     * Only categories marked selected in the registry filter the font list.
     */
    var selectedCategories: List<Any> = fontRepository.sortedCategories.filter{it.isSelected}

    var pendingRefresh = false

    init {
        loadChips()

        fetchCards()

        // The sorted registry categories go straight to chips, while the background loads
        // started above are still running.
        chips.postValue(fontRepository.sortedCategories)
    }

    private fun fetchCards(){
        ThreadRunner.runInBackground(HomeCardsLambda(this))
    }

    fun refreshProFonts() {

        // While pendingRefresh is true, this returns without looking at the cards.
        if (pendingRefresh) return

        try {
            // Cards are refetched only when some have arrived and none is a ProCard. An empty list
            // means no load has delivered data yet.
            if (!cards.isEmpty() && !cards.any { it is ProCard}){
                Logger.log(tag,"Refreshing PRO Fonts")
                fetchCards()
            }
        } catch (e: Exception) {
            Logger.log(tag,"Error refreshing pro fonts: $e")
        }
    }

    fun refreshAll() {
        Logger.log(tag,"triggerAllDataToUpdate")
        // Execute all data fetch
        resetSubsets()
        page = 1
        // Passing true clears the accumulated fonts before the fetch.
        loadChips(true)
        fetchCards()
    }

    fun resetSubsets() {
        subsets = ScriptLanguages.getCurrentLanguages()
    }

    fun addProFonts(data: ArrayList<BaseCard>){
        try {
            // The early return when a ProCard is already present keeps repeated calls from
            // inserting a second one.
            if (!BillingFlags.subscriptionsEnabled || data.any { it is ProCard }){
                return
            }
            val card = ProCard(string(R.string.pro), PurchaseTokenStore.getToken(getApplication()), PurchaseTokenStore.getSku(getApplication()))
            val proData = card.buildUri().executeRequest().fromJson<ArrayList<ApiFont>>(card.dataType)
            // A null result from the request skips both the insertion and the post.
            proData?.let {
                card.items.addAll(it)
                // Given cards [A, B, C], the list becomes [A, B, PRO, C]. With fewer than two
                // cards, add throws and the catch below logs it.
                data.add(proCardPosition, card)
                cardsResult.postValue(Resource.success(data))
            }
        } catch (e: Exception) {
            Logger.log(tag, "Error adding pro fonts: $e")
        }
    }

    fun loadChips(startOver: Boolean = true) {
        Logger.log(tag,"Getting chips data page $page")
        // Clearing here keeps a fresh first page from being appended to old results. False keeps
        // the list so that the next page can add to it.
        if (startOver) fonts.clear()
        ThreadRunner.runInBackground(HomeFetchLambda(this, startOver))
    }

    fun loadFont(id: String) {
        // selectedFont.value is set directly, so this must be called on the main thread. The null
        // tells observers that no font is loaded yet.
        selectedFont.value = null
        selectedFontId = id
        ThreadRunner.runInBackground(HomeItemLambda(this, id))
    }

}
