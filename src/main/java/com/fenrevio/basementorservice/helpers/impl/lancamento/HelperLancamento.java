/*
 * Builds new Lancamento entries for an empresa, optionally copying account and history data from
 * an existing entry. This class is not a Spring component, so callers create it through its
 * constructor.
 */
package com.fenrevio.basementorservice.helpers.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

public class HelperLancamento implements AbstractHelper<Lancamento> {

    private Lancamento lancamento;

    @Override
    public Lancamento get() {
        return lancamento;
    }

    public HelperLancamento(Lancamento grupoDeBaixa) {
        this.lancamento = grupoDeBaixa;
    }

    @Override
    public HelperLancamento build(Lancamento grupoDeBaixa) {
        this.lancamento = grupoDeBaixa;
        return this;
    }

    /**
     * Ignores the field set by build or the constructor. empresa must be non-null because its
     * grupoEmpresa is read. gerado is stored as its value code.
     */
    public Lancamento buildLancamento(final Empresa empresa, final Lancamento aux, EnumConstantsMentorSimNao gerado) {
        Lancamento vo = new Lancamento();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(empresa);
        vo.setGrupoEmpresa(empresa.getGrupoEmpresa());
        vo.setGerado(gerado.getValue());
        // With a template entry, the new entry takes its cost centre, credit and debit accounts
        // and both history fields. Without one, these stay unset.
        if (aux != null) {
            vo.setCentroResultadoContFin(aux.getCentroResultadoContFin());
            vo.setPlanoContaCred(aux.getPlanoContaCred());
            vo.setPlanoContaDeb(aux.getPlanoContaDeb());
            vo.setHistoricoPadrao(aux.getHistoricoPadrao());
            vo.setHistorico(aux.getHistorico());
        }
        return vo;
    }
}
