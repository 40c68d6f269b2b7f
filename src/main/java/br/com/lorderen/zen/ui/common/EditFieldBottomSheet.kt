/*
 * Collects one line of text in a bottom sheet. It shows the title and initial value from the
 * constructor, focuses the field, raises the keyboard, and passes the trimmed text to
 * onValueConfirmed when the user saves. The user can save with the button or with the keyboard's
 * done action, which just clicks the button, so both paths go through the same empty check.
 * onStart keeps the keyboard visible and resizes the window to fit around it.
 */
package br.com.lorderen.zen.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import br.com.lorderen.zen.databinding.BottomSheetEditFieldBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditFieldBottomSheet(
    private val title: String,
    private val initialValue: String = "",
    private val onValueConfirmed: (String) -> Unit
) : BottomSheetDialogFragment() {

    // The system re-creates a shown sheet through this constructor (rotation, process restore);
    // the callback is gone then, so that copy closes in onCreate.
    constructor() : this("", "", {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private var _binding: BottomSheetEditFieldBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetEditFieldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.txtTitle.text = title
        binding.inputEdit.setText(initialValue)
        // Puts the cursor after the prefilled text; for "abc" the selection index is 3.
        binding.inputEdit.setSelection(initialValue.length)

        // Focus is requested before showSoftInput so the keyboard attaches to this field.
        binding.inputEdit.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_IMPLICIT)

        binding.btnSave.setOnClickListener {
            // The text is trimmed first, so "  note " becomes "note"; input of only spaces trims
            // to empty, nothing is sent and the sheet stays open.
            val newValue = binding.inputEdit.text.toString().trim()
            if (newValue.isNotEmpty()) {
                onValueConfirmed(newValue)
                dismiss()
            }
        }

        // Permitir tecla “enter” salvar
        binding.inputEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 6) { // IME_ACTION_DONE
                // Reusing the click keeps the trim and empty check in one place; returning true
                // marks the action as handled.
                binding.btnSave.performClick()
                true
            } else false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart, once the dialog window exists; ADJUST_RESIZE shrinks the window
        // so the keyboard does not cover the field.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

}
