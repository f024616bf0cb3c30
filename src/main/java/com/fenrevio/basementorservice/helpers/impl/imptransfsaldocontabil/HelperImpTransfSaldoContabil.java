/*
 * Holds an ImpTransfSaldoContabil through build and get, and creates new import records. Each new
 * record is tied to an empresa, a bookkeeping date and an import type.
 */
package com.fenrevio.basementorservice.helpers.impl.imptransfsaldocontabil;

import com.fenrevio.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabil;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperImpTransfSaldoContabil implements AbstractHelper<ImpTransfSaldoContabil> {

    private ImpTransfSaldoContabil impTransfSaldoContabil;

    @Override
    public ImpTransfSaldoContabil get() {
        return impTransfSaldoContabil;
    }

    @Override
    public HelperImpTransfSaldoContabil build(ImpTransfSaldoContabil impTransfSaldoContabil) {
        this.impTransfSaldoContabil = impTransfSaldoContabil;
        return this;
    }

    /**
     * Does not read or change the field set by build. The caller receives a new record with the
     * current time as its registration date.
     */
    public ImpTransfSaldoContabil novoImpTransfSaldoContabil(final Empresa empresa, final Date dataEscrituracao, ConstEnumImpTransfSaldoContabil tipo) {
        ImpTransfSaldoContabil vo = new ImpTransfSaldoContabil();
        vo.setDataCadastro(new Date());
        vo.setDataEscrituracao(dataEscrituracao);

        // The description is formatted from message M.ERP.1997.001 with the bookkeeping date as
        // its only argument. It must come after setDataEscrituracao because it reads the date back
        // from vo.
        vo.setDescricao(MessagesBaseMentor.getTextDetailsMsg("M.ERP.1997.001", new Object[]{vo.getDataEscrituracao()}));
        vo.setEmpresa(empresa);
        // Only the type's value code is stored, not the enum itself.
        vo.setTipoImportacao(tipo.getValue());

        return vo;
    }
}
