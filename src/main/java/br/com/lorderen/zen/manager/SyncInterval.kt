package br.com.lorderen.zen.manager

/**
 * Define os intervalos de sincronização suportados pelo SyncPolicyManager.
 */
enum class SyncInterval {
    // Usado para sincronizações que ocorrem uma vez por dia.
    DAY,

    // Usado para sincronizações semanais, com a segunda-feira da semana como referência.
    WEEK
}
