/*
 * Holds one NotaFiscalPropria between build and get, and also works on invoices passed in
 * directly. It recalculates every item against the issuing company's tax and accounting options,
 * decides whether the invoice counts as authorized, and attaches its integration record.
 * Recalculation fetches both option sets once per invoice, through services looked up from
 * Context, and hands them to a fresh HelperItemNotaPropria for each item. definirObjIntegracao
 * with a batch runs the single-argument form first, so the integration record exists before the
 * batch is set on it.
 */
package com.fenrevio.basementorservice.helpers.impl.notapropria;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoNotaPropriaNotas;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesimpostos.ServiceOpcoesImpostosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperNotaPropria implements AbstractHelper<NotaFiscalPropria> {

    @Autowired
    InterfaceStaticObjects sharedData;

    private NotaFiscalPropria notaFiscalPropria;

    @Override
    public NotaFiscalPropria get() {
        return notaFiscalPropria;
    }

    @Override
    public HelperNotaPropria build(NotaFiscalPropria object) {
        this.notaFiscalPropria = object;
        return this;
    }

    /**
     * Changes and returns the same nf, recalculating items in list order. When the company has no
     * tax option entry, each item receives null for it.
     */
    public NotaFiscalPropria alterarClienteAndRecalcularItens(NotaFiscalPropria nf) throws Exception {
        OpcoesImpostosEmp opcoesImpostos = getOpcoesImpostos(nf.getEmpresa());
        OpcoesContabeis opContabeis = getOpcoesContabeis(nf.getEmpresa());

        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            new HelperItemNotaPropria().recalcularItem(
                    item,
                    nf.getNaturezaOperacao(),
                    nf.getUnidadeFatCliente(),
                    nf.getEmpresa(),
                    opContabeis,
                    nf.getDataEmissaoNota(),
                    opcoesImpostos);
        }
        return nf;
    }

    /**
     * Returns false only when the status is not authorized and the emission type is none of the
     * three contingency types. For example, an unauthorized note issued under FSDA contingency
     * still returns true. The emission period is read only when the status check fails.
     */
    public boolean isStatusAutorizada(NotaFiscalPropria nf) {
        if (!EnumConstNFeStatus.isStatusAutorizada(nf.getStatus())
                && nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue()
                && nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue()
                && nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue()) {
            return false;
        }
        return true;
    }

    public void definirObjIntegracao(NotaFiscalPropria vo, LoteContabil lote) {
        definirObjIntegracao(vo);
        vo.getIntegracaoNotaPropriaNotas().setLoteContabil(lote);
    }

    /**
     * Creates the integration record only when it is absent, and links it back to the note. An
     * existing record is kept as it is.
     */
    public void definirObjIntegracao(NotaFiscalPropria vo) {
        if (vo.getIntegracaoNotaPropriaNotas() == null) {
            vo.setIntegracaoNotaPropriaNotas(new IntegracaoNotaPropriaNotas());
            vo.getIntegracaoNotaPropriaNotas().setNotaPropria(vo);
        }
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) {
        ServiceOpcoesContabeisImpl service = Context.get(ServiceOpcoesContabeisImpl.class);
        return service.findByEmpresa(empresa);
    }

    /**
     * Finds the group-level tax options, then returns the first per-company entry equal to this
     * company. Returns null when the group has no options or no entry matches.
     */
    private OpcoesImpostosEmp getOpcoesImpostos(Empresa empresa) {
        ServiceOpcoesImpostosImpl service = Context.get(ServiceOpcoesImpostosImpl.class);
        OpcoesImpostos op = service.findByGrupoEmpresa(empresa.getGrupoEmpresa());
        if (op != null) {
            for (OpcoesImpostosEmp opEmp : op.getOpcoesImpostosEmpresas()) {
                if (ToolMethods.isEquals(opEmp.getEmpresa(), empresa)) {
                    return opEmp;
                }
            }
        }
        return null;
    }
}
