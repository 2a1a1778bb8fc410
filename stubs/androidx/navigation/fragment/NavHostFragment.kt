// Stand-in for Jetpack Navigation 1.0 (not served by any registry): NavHostFragment, created from a
// layout <fragment> with app:navGraph and app:defaultNavHost; it shows the destinations as child
// fragments in its own view. Also findNavController() on Fragment (fragment-ktx).
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.R

class NavHostFragment : Fragment() {
    private var graphId = 0
    private var defaultNavHost = false

    /**
     * Read before onCreate, this throws UninitializedPropertyAccessException, where the library's
     * getter throws IllegalStateException.
     */
    lateinit var navController: NavController
        private set

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        val a = context.obtainStyledAttributes(attrs, R.styleable.NavHostFragment)
        graphId = a.getResourceId(R.styleable.NavHostFragment_navGraph, 0)
        defaultNavHost = a.getBoolean(R.styleable.NavHostFragment_defaultNavHost, false)
        a.recycle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigator = FragmentNavigator(requireContext(), childFragmentManager, id)
        navController = NavController(NavGraph.inflate(requireContext(), graphId), navigator, savedInstanceState != null)
        if (defaultNavHost) {
            // The primary navigation fragment gets the system Back first, which pops its back stack.
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit()
        }
    }

    /** The container of the destinations has this fragment's id, which child transactions use. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = this@NavHostFragment.id }

    companion object {
        /** The NavController of the nearest NavHostFragment among the fragment and its parents. */
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController {
            var found: Fragment? = fragment
            while (found != null) {
                if (found is NavHostFragment) return found.navController
                val primary = found.fragmentManager?.primaryNavigationFragment
                if (primary is NavHostFragment) return primary.navController
                found = found.parentFragment
            }
            // There is no fallback to the NavController set on the fragment's view before
            // throwing, unlike the library.
            throw IllegalStateException("Fragment $fragment does not have a NavController set")
        }
    }
}

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
