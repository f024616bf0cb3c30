/*
 * Creates or resets LoteContabil batches for a company group, date and origin. All four
 * criaRecriaLoteContabil overloads end in the last one. The Empresa variants use the company's own
 * group, and the variants without a lote start a fresh batch. The loteContabil held through build
 * is not used by these methods.
 */
package com.fenrevio.basementorservice.helpers.impl.lotecontabil;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperLoteContabil implements AbstractHelper<LoteContabil> {

    private LoteContabil loteContabil;

    @Override
    public LoteContabil get() {
        return loteContabil;
    }

    @Override
    public HelperLoteContabil build(LoteContabil loteContabil) {
        this.loteContabil = loteContabil;
        return this;
    }

    public LoteContabil criaRecriaLoteContabil(Date dataLote, Empresa emp, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(null, dataLote, emp.getEmpresaDados().getGrupoEmpresa(), origem);
    }

    public LoteContabil criaRecriaLoteContabil(Date dataLote, GrupoEmpresa grupoEmp, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(null, dataLote, grupoEmp, origem);
    }

    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, Date dataLote, Empresa emp, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(lote, dataLote, emp.getEmpresaDados().getGrupoEmpresa(), origem);
    }

    /**
     * A given lote is reused: its lancamentos list is cleared in place, so that list must be
     * non-null, and every header field below is overwritten. A null lote gets a new empty list
     * instead.
     */
    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, Date dataLote, GrupoEmpresa grupoEmp, ConstEnumOrigemLoteContabil origem) {
        if (lote == null) {
            lote = new LoteContabil();
            lote.setLancamentos(new ArrayList<>());
        } else {
            lote.getLancamentos().clear();
        }
        lote.setDataLote(dataLote);
        lote.setGrupoEmpresa(grupoEmp);
        // dataCadastro is set to the current time, even when an existing lote is recreated.
        lote.setDataCadastro(new Date());
        // indicador defaults to NAO, and only ENCERRAMENTO_CONTABIL changes it to 1. For example,
        // an ENCERRAMENTO_CONTABIL origin ends with indicador 1, while any other origin keeps NAO.
        // origem must be non-null, since getValue is called on it before the check.
        lote.setIndicador((int) EnumConstantsMentorSimNao.NAO.value);
        lote.setOrigem(origem.getValue());

        if (TMethods.isEquals(origem, ConstEnumOrigemLoteContabil.ENCERRAMENTO_CONTABIL)) {
            lote.setIndicador(1);
        }
        return lote;
    }
}
