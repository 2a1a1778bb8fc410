/*
 * Gives Gson the ArrayList<Instruction> type for parsing instruction lists.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class InstructionListToken : TypeToken<ArrayList<Instruction>>()
