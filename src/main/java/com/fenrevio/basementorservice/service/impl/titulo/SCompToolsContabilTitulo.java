/*
 * Chooses the ledger account for a Titulo from its direction and advance flag, delegating each
 * lookup to SCompPlanoConta with the title's person and company.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Service;

@Service
public class SCompToolsContabilTitulo extends ServiceGenericImpl {

    final SCompPlanoConta builderPC;

    public SCompToolsContabilTitulo(SCompPlanoConta builderPC) {
        this.builderPC = builderPC;
    }

    /**
     * Mutates t in place and returns the same instance; pessoa, empresa and pagRec must already be
     * set.
     */
    public Titulo atualizarPlanoConta(Titulo t) throws ExceptionInvalidData {
        PlanoConta planoconta;
        // Payable titles map to liability accounts, and any other pagRec value maps to asset
        // accounts.
        if (ToolMethods.isEqualsNumber(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) {
            planoconta = builderPC.getPlanoContaPassivo(t.getPessoa(), t.getEmpresa());
            // For advance titles, the regular account is looked up first and then replaced by the
            // advance account, so two lookups are made.
            if (ToolMethods.isAffirmative(t.getAntecipado())) {
                planoconta = builderPC.getPlanoContaPassivoAntecipado(t.getPessoa(), t.getEmpresa());
            }
        } else {
            planoconta = builderPC.getPlanoContaAtivo(t.getPessoa(), t.getEmpresa());
            if (ToolMethods.isAffirmative(t.getAntecipado())) {
                planoconta = builderPC.getPlanoContaAtivoAntecipado(t.getPessoa(), t.getEmpresa());
            }
        }
        t.setPlanoConta(planoconta);
        return t;
    }

}
