/*
 * Shows a bottom-sheet confirmation prompt. newInstance sets the title, description, button labels
 * and confirm callback as plain fields, not as arguments. onViewCreated copies those fields into
 * the inflated views and wires the buttons: the positive button runs the callback and then closes
 * the sheet, and the negative button only closes it. The view binding exists only from
 * onCreateView to onDestroyView, and onCreate closes any copy that is rebuilt from saved state.
 */
package br.com.lorderen.zen.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.DialogBottomsheetPromptBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetPromptDialogFragment : BottomSheetDialogFragment() {

    /**
     * Only the positive button calls this, just before dismiss; when it is null, that button
     * simply closes the sheet.
     */
    private var onConfirm: (() -> Unit)? = null

    private var title: String = ""
    private var description: String = ""
    private var positiveText: String = "OK"
    private var negativeText: String = "Cancelar"

    private var _binding: DialogBottomsheetPromptBinding? = null
    /**
     * This non-null accessor is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system re-creates (rotation) has lost its texts and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBottomsheetPromptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields are read here, so newInstance must set them before the view is created.
        binding.title.text = title
        binding.description.text = description
        binding.btnPositive.text = positiveText
        binding.btnNegative.text = negativeText

        binding.btnPositive.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }

        binding.btnNegative.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep views after they are destroyed.
        _binding = null
    }

    companion object {
        fun newInstance(
            title: String,
            description: String,
            positiveText: String = "OK",
            negativeText: String = "Cancelar",
            onConfirm: (() -> Unit)? = null
        ): BottomSheetPromptDialogFragment {
            // Values go straight into fields rather than a Bundle, so they last only as long as
            // this instance.
            val fragment = BottomSheetPromptDialogFragment()
            fragment.title = title
            fragment.description = description
            fragment.positiveText = positiveText
            fragment.negativeText = negativeText
            fragment.onConfirm = onConfirm
            return fragment
        }
    }
}
