/*
 * Persistence hooks for the financial release record of a third-party invoice, plus a query that
 * builds new, unsaved financial release records. Before a save it wires the record into its parent
 * release and the parent into the invoice. After a save and before a delete it looks up the
 * company's purchasing options and accounting company data, adds the accounting options on save,
 * and hands everything to the shared release component. A delete is refused when the parent
 * release is flagged as fully checked. The hooks override methods of ServiceGenericEntityImpl,
 * which is built here with the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.liberacaonfterceirosfinanceiro;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFinanceiro;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNFTerceirosFinanceiroImpl;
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
public class ServiceLiberacaoNFTerceirosFinanceiroImpl extends ServiceGenericEntityImpl<LiberacaoNFTerceirosFinanceiro, Long, DaoLiberacaoNFTerceirosFinanceiroImpl> {

    /**
     * Collaborators are field-injected by Spring, while the DAO arrives through the constructor
     * and goes to the base class.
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
    public ServiceLiberacaoNFTerceirosFinanceiroImpl(DaoLiberacaoNFTerceirosFinanceiroImpl dao) {
        super(dao);
    }

    @Override
    public LiberacaoNFTerceirosFinanceiro beforeSaveEntity(LiberacaoNFTerceirosFinanceiro vo) {
        // Only when a parent release is attached, back-references are set both ways: the parent
        // points to this financial record and the invoice points to the parent. Without a parent
        // the record passes through unchanged.
        if (vo.getLiberacaoNota() != null) {
            vo.getLiberacaoNota().setLiberacaoFinanceira(vo);
            vo.getLiberacaoNota().getNotaTerceiros().setLiberacaoNFTerceiros(vo.getLiberacaoNota());
        }
        return vo;
    }


    @Override
    public LiberacaoNFTerceirosFinanceiro afterSaveEntity(LiberacaoNFTerceirosFinanceiro vo) {
        // All settings are looked up by the record's company, so vo.getEmpresa() is expected to be
        // set here.
        OpcoesCompraSuprimentos opcoesCompra = serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(vo.getEmpresa().getIdentificador());
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidadeImpl.findByEmpresa(vo.getEmpresa());
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());
        // A checked ExceptionBase from the component is wrapped in ExceptionRuntimeBase, because
        // this hook declares no checked exceptions, so the failure still propagates out of the
        // save.
        try {
            sCompLiberacaoNFTerceirosImpl.salvaLiberacaoFinanceiraNFTerceiros(vo, opcoesCompra, empresaContabilidade, opcoesContabeis);
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex);
        }
        return vo;
    }

    @Override
    public LiberacaoNFTerceirosFinanceiro beforeDeleteEntity(LiberacaoNFTerceirosFinanceiro vo) {
        OpcoesCompraSuprimentos opcoesCompra = serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(vo.getEmpresa().getIdentificador());
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidadeImpl.findByEmpresa(vo.getEmpresa());
        // The parent release is read directly, so it is expected to be present. A
        // conferidaTotalmente equal to the SIM value aborts with code E.ERP.1749.001 before the
        // component undoes anything, while a null or any other value lets the delete continue.
        if (isNotNull(vo.getLiberacaoNota().getConferidaTotalmente()) && isEquals(vo.getLiberacaoNota().getConferidaTotalmente(), EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1749.001"));
        }
        // Unlike the save path, no accounting options are passed and no checked exception is
        // caught around this call.
        sCompLiberacaoNFTerceirosImpl.excluirLiberacaoFinanceiraNFTerceiros(vo, opcoesCompra, empresaContabilidade);
        return vo;
    }

    /**
     * For each invoice that the invoice service reports as not yet financially released in the
     * date range, a fresh financial release is built for the given company and user. A null or
     * empty invoice list yields an empty list.
     */
    public List<LiberacaoNFTerceirosFinanceiro> findNotasNaoLiberadasFinanceiro(Date dataInicial, Date dataFinal, Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoesCompras) {
        List<NotaFiscalTerceiros> notas = serviceNotaFiscalTerceiros.findNotasNaoLiberadasFinanceiro(dataInicial, dataFinal, empresa, opcoesCompras);
        List<LiberacaoNFTerceirosFinanceiro> response = new ArrayList<LiberacaoNFTerceirosFinanceiro>();
        if (notas != null) {
            for (NotaFiscalTerceiros n : notas) {
                // An existing parent release is passed to reload first, so the helper builds from
                // its refreshed state.
                if (isNotNull(n.getLiberacaoNFTerceiros())) {
                    reload(n.getLiberacaoNFTerceiros());
                }
                // The invoice is evicted through the invoice DAO before the helper builds from it,
                // detaching it from the persistence session for the rest of the loop.
                serviceNotaFiscalTerceiros.getGenericDao().evict(n);
                response.add(helperLiberacaoNotaTerceiros.build(n).createLiberacaoFinanceiraNFT(empresa, usuario));
            }
        }
        return response;
    }
}
