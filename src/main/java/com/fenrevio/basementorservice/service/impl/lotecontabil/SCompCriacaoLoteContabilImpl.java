/*
 * Builds or resets an in-memory accounting batch for a company group and origin, and returns it
 * without saving it. Every overload that takes an Empresa resolves its group, and all of them end
 * in the four-argument criaRecriaLoteContabil. The criarLoteContabil methods are aliases that
 * follow the same path.
 */
package com.fenrevio.basementorservice.service.impl.lotecontabil;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoLoteContabilImpl extends ServiceGenericImpl {

    public LoteContabil criaRecriaLoteContabil(java.util.Date dataLote, Empresa emp, ConstEnumOrigemLoteContabil origem) {
        // The company's group is read here, so a null emp fails before any batch is built.
        return criaRecriaLoteContabil(null, dataLote, emp.getGrupoEmpresa(), origem);
    }

    public LoteContabil criaRecriaLoteContabil(java.util.Date dataLote, GrupoEmpresa grupoEmp, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(null, dataLote, grupoEmp, origem);
    }

    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, java.util.Date dataLote, Empresa emp, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(lote, dataLote, emp.getGrupoEmpresa(), origem);
    }

    /**
     * Passing an existing batch reuses that same object and its entry list, so the caller keeps
     * any identity the batch already has.
     */
    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, java.util.Date dataLote, GrupoEmpresa grupoEmp, ConstEnumOrigemLoteContabil origem) {
        if (lote == null) {
            lote = new LoteContabil();
            lote.setLancamentos(new ArrayList<>());
        } else {
            // Clearing in place drops every previous entry while keeping the same list instance
            // the batch already holds.
            lote.getLancamentos().clear();
        }
        lote.setDataLote(dataLote);
        lote.setGrupoEmpresa(grupoEmp);
        // The registration date is reset to now on every call, including when an existing batch is
        // rebuilt.
        lote.setDataCadastro(new Date());
        // The indicator defaults to the NAO value and is raised to 1 below only for the
        // accounting-closing origin.
        lote.setIndicador((int) EnumConstantsMentorSimNao.NAO.value);
        // A null origin fails here, before the closing check runs.
        lote.setOrigem(origem.getValue());
        if (TMethods.isEquals(origem, ConstEnumOrigemLoteContabil.ENCERRAMENTO_CONTABIL)) {
            lote.setIndicador(1);
        }
        return lote;
    }

    public LoteContabil criarLoteContabil(Date dataLote, Empresa empresa, ConstEnumOrigemLoteContabil origem) {
        return criarLoteContabil(null, dataLote, empresa, origem);
    }

    /**
     * This delegates to the Empresa overload with the same arguments.
     */
    public LoteContabil criarLoteContabil(LoteContabil lote, Date dataLote, Empresa empresa, ConstEnumOrigemLoteContabil origem) {
        return criaRecriaLoteContabil(lote, dataLote, empresa, origem);
    }

}
