/*
 * Groups one management chart-of-accounts entry with separate credit and debit chart-of-accounts
 * entries; all three start null until set.
 */
package com.fenrevio.touchvomodel.vo.planoconta;

import com.fenrevio.touchvomodel.vo.planocontagerencial.DTOPlanoContaGerencialRes;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODadosContas {

    private DTOPlanoContaGerencialRes pcGerencial;
    private DTOPlanoContaRes planoContaCred;
    private DTOPlanoContaRes planoContaDeb;

    public DTODadosContas() {
    }
}
