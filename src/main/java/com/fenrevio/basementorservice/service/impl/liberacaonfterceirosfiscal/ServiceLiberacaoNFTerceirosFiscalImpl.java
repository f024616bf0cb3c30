/*
 * Persistence hooks for the fiscal release record of a third-party invoice, plus a query that
 * builds new, unsaved fiscal release records. Before a save it links the record into its parent
 * release and the parent into the invoice. After a save and before a delete it gathers the
 * company's purchasing options, accounting company data and accounting options, and passes them to
 * the shared release component. A delete is refused when the parent release is flagged as fully
 * checked. The wiring hook overrides beforeSave, whereas the financial counterpart overrides
 * beforeSaveEntity, and the query evicts invoices without reloading their parent release.
 */
package com.fenrevio.basementorservice.service.impl.liberacaonfterceirosfiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNFTerceirosFiscalImpl;
import com.fenrevio.basementorservice.helpers.impl.liberacaonotaterceiros.HelperLiberacaoNotaTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.liberacaonfterceiros.SCompLiberacaoNFTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoNFTerceirosFiscalImpl extends ServiceGenericEntityImpl<LiberacaoNFTerceirosFiscal, Long, DaoLiberacaoNFTerceirosFiscalImpl> {

    /**
     * Collaborators are field-injected by Spring, while the DAO comes through the constructor and
     * is handed to the base class.
     */
    @Autowired
    HelperLiberacaoNotaTerceiros helperLiberacaoNotaTerceiros;
    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    @Autowired
    SCompLiberacaoNFTerceirosImpl sCompLiberacaoNFTerceirosImpl;
    @Autowired
    ServiceOpcoesContabeisImpl serviceOpcoesContabeisImpl;
    @Autowired
    ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl;
    @Autowired
    ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidadeImpl;


    @Autowired
    public ServiceLiberacaoNFTerceirosFiscalImpl(DaoLiberacaoNFTerceirosFiscalImpl dao) {
        super(dao);
    }

    @Override
    public LiberacaoNFTerceirosFiscal beforeSave(LiberacaoNFTerceirosFiscal vo) {
        // Only with a parent release attached are both back-references set: the parent to this
        // fiscal record and the invoice to the parent. A record without a parent is returned
        // untouched.
        if (vo.getLiberacaoNota() != null) {
            vo.getLiberacaoNota().setLiberacaoFiscal(vo);
            vo.getLiberacaoNota().getNotaTerceiros().setLiberacaoNFTerceiros(vo.getLiberacaoNota());
        }
        return vo;
    }

    @Override
    public LiberacaoNFTerceirosFiscal afterSaveEntity(LiberacaoNFTerceirosFiscal vo) {
        // Settings are resolved from the record's company, so vo.getEmpresa() is expected to be
        // non-null.
        OpcoesCompraSuprimentos opcoesCompra = serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(vo.getEmpresa().getIdentificador());
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidadeImpl.findByEmpresa(vo.getEmpresa());
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());
        // The checked ExceptionBase is rethrown as ExceptionRuntimeBase because this hook declares
        // no checked exceptions, so the failure leaves the save as a runtime exception.
        try {
            sCompLiberacaoNFTerceirosImpl.salvaLiberacaoFiscalNFTerceiros(vo, opcoesCompra, empresaContabilidade, opcoesContabeis);
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex);
        }
        return vo;
    }

    @Override
    public LiberacaoNFTerceirosFiscal beforeDeleteEntity(LiberacaoNFTerceirosFiscal vo) {
        OpcoesCompraSuprimentos opcoesCompra = serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(vo.getEmpresa().getIdentificador());
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidadeImpl.findByEmpresa(vo.getEmpresa());
        // Accounting options are also needed on delete here, since the fiscal exclusion call takes
        // them as a fourth argument.
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());
        // The parent release is dereferenced directly and must be present. If conferidaTotalmente
        // equals the SIM value, the delete stops with code E.ERP.1750.001 before any exclusion
        // work runs, while null or any other value proceeds.
        if (isNotNull(vo.getLiberacaoNota().getConferidaTotalmente()) && isEquals(vo.getLiberacaoNota().getConferidaTotalmente(), EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1750.001"));
        }
        try {
            // The exclusion is wrapped the same way as the save, so a checked failure aborts the
            // delete as ExceptionRuntimeBase.
            sCompLiberacaoNFTerceirosImpl.excluirLiberacaoFiscalNFTerceiros(vo, opcoesCompra, empresaContabilidade, opcoesContabeis);
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex);
        }
        return vo;
    }

    /**
     * Each invoice the invoice service reports as not yet fiscally released in the date range
     * becomes a fresh fiscal release for the given company and user. A null or empty result yields
     * an empty list.
     */
    public List<LiberacaoNFTerceirosFiscal> findNotasNaoLiberadasFiscal(Date dataInicial, Date dataFinal, Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoesCompras) {
        List<NotaFiscalTerceiros> notas = serviceNotaFiscalTerceiros.findNotasNaoLiberadasFiscal(dataInicial, dataFinal, empresa, opcoesCompras);
        List<LiberacaoNFTerceirosFiscal> response = new ArrayList<LiberacaoNFTerceirosFiscal>();
        if (notas != null) {
            for (NotaFiscalTerceiros n : notas) {
                // The invoice is evicted through the invoice DAO before the helper reads it,
                // detaching it from the persistence session. No reload of its parent release
                // happens first.
                serviceNotaFiscalTerceiros.getGenericDao().evict(n);
                response.add(helperLiberacaoNotaTerceiros.build(n).createLiberacaoFiscalNFT(empresa, usuario));
            }
        }
        return response;
    }
}
