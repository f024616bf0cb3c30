/*
 * Spring service for NaturezaOperacao entities. Most methods pass an Empresa or a code to DAO
 * queries. beforeSave links each empresa child back to the nature being saved.
 * getNaturezaNecCompra turns a missing result into an exception. atualizaOpcaoDispNFCe copies the
 * nature's NFC-e option onto its fiscal models and saves the models before saving the nature.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaoImpl extends ServiceGenericEntityImpl<NaturezaOperacao, Long, DaoNaturezaOperacaoImpl> {

    @Autowired
    public ServiceNaturezaOperacaoImpl(DaoNaturezaOperacaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Sets the back-reference on every empresa child, so each one points to the nature being
     * saved.
     */
    @Override
    public NaturezaOperacao beforeSave(NaturezaOperacao aux) {
        // A null collection is skipped, and an empty one leaves nothing to do.
        if (aux.getEmpresas() != null) {
            aux.getEmpresas().forEach(i -> i.setNaturezaOperacao(aux));
        }
        return aux;
    }

    public List<NaturezaOperacao> getNaturezasPedAlmox(Empresa empresa) {
        return getGenericDao().getNaturezasPedAlmox(empresa);
    }

    public List<NaturezaOperacao> getNaturezasNecCompra(Empresa empresa) {
        return getGenericDao().getNaturezasNecCompra(empresa);
    }

    public NaturezaOperacao getNaturezaNecCompra(Long identificador, Empresa empresa) throws ExceptionInvalidData {
        NaturezaOperacao natureza = getGenericDao().getNaturezaNecCompra(identificador, empresa);
        // A missing nature raises ExceptionInvalidData with code E.ERP.1064.002 and the requested
        // identificador as its argument, so this method never returns null to callers.
        if (isNull(natureza)) {
            throw new ExceptionInvalidData("E.ERP.1064.002",
                    new Object[]{identificador});
        }
        return natureza;
    }

    public NaturezaOperacao atualizaOpcaoDispNFCe(NaturezaOperacao nat) {
        // The fiscal-model service is looked up from the container at call time, not injected
        // through the constructor.
        ServiceModeloFiscalImpl service = getBean(ServiceModeloFiscalImpl.class);
        List<ModeloFiscal> modelos = service.get(nat);
        for (ModeloFiscal modelo : modelos) {
            // Each ModeloFiscal linked to nat receives nat's natOperacaoDispNFCe value through
            // HelperModeloFiscal.build.
            new HelperModeloFiscal().build(modelo).setOpcaoDisponivelNFCe(nat.getNatOperacaoDispNFCe());
        }
        // The models are saved first. The method then returns the result of saving the nature
        // itself.
        service.saveOrUpdate(modelos);
        return saveOrUpdate(nat);
    }

    public List<NaturezaOperacao> getNatOpEntAtivaDev(Empresa logedEmpresa) {
        return getDao().getNatOpEntAtivaDev(logedEmpresa);
    }

    public List<NaturezaOperacao> getNatOpSaiAtivaDev(Empresa logedEmpresa) {
        return getDao().getNatOpSaiAtivaDev(logedEmpresa);
    }

    public List getNatOpSaiAtiva(Empresa empresa) {
        return getDao().getNatOpSaiAtiva(empresa);
    }

    public List getNatOpEntAtiva(Empresa empresa) {
        return getDao().getNatOpEntAtiva(empresa);
    }

    public List<NaturezaOperacao> getNatOpFatEntAtivaDev(Empresa logedEmpresa) {
        return getDao().getNatOpFatEntAtivaDev(logedEmpresa);
    }

    public List<NaturezaOperacao> getNaturezasOperacaoEntrada() {
        return getDao().getNaturezasOperacaoEntrada();
    }

    public NaturezaOperacao findByDescricao(String descricao) {
        // Input that ToolMethods.isStrWithData rejects returns null without a DAO call.
        if (!ToolMethods.isStrWithData(descricao)) {
            return null;
        }
        return getDao().findByDescricao(descricao);
    }

    public NaturezaOperacao findFirstByModeloDocFiscal(String codigo) {
        // Same guard as findByDescricao: a rejected code returns null and the DAO is not queried.
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        return getDao().findFirstByModeloDocFiscal(codigo);
    }
}
