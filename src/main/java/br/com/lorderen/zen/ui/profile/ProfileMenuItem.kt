package br.com.lorderen.zen.ui.profile

import androidx.annotation.DrawableRes

// Selado classe para diferentes tipos de itens de menu
sealed class ProfileMenuItem {
    // Item de menu padrão com opção clicável
    data class Option(
        val id: String,
        val title: String,
        val description: String,
        @DrawableRes val iconRes: Int,
        val onClick: () -> Unit
    ) : ProfileMenuItem()
    
    // Item de menu com switch
    data class SwitchItem(
        val id: String,
        val title: String,
        val description: String,
        @DrawableRes val iconRes: Int,
        val isChecked: Boolean,
        val onToggle: (Boolean) -> Unit
    ) : ProfileMenuItem()
    
    // Divisor entre seções
    object Divider : ProfileMenuItem()
    
    // Cabeçalho de seção
    data class SectionHeader(val title: String) : ProfileMenuItem()
}
