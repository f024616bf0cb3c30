/*
 * Service for the NFC-e accounting parameter records. getParametrizacaoOrThrow picks the record
 * for a company by trying narrower matches first, and the company group's accounting options steer
 * that search. beforeSave links the company, category, classification and chart-of-accounts
 * children back to their parent. The newItem methods create those children without that link and
 * leave it to beforeSave. The three get methods turn ids into screen DTOs that hold each entity's
 * text and identifier.
 */
package com.fenrevio.basementorservice.service.impl.paramcontabilnfce;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamContabilNFCe;
import com.fenrevio.basementor.model.vo.ParamContabilNFCeCatPessoa;
import com.fenrevio.basementor.model.vo.ParamContabilNFCeClassPessoa;
import com.fenrevio.basementor.model.vo.ParamContabilNFCeEmpresa;
import com.fenrevio.basementor.model.vo.ParamContabilNFCePlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoParamContabilNFCeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.paramcontabilnfce.web.DTOParamContabilNFCe.DTOParamContabilNFCeCatPessoa;
import com.fenrevio.touchvomodel.vo.paramcontabilnfce.web.DTOParamContabilNFCe.DTOParamContabilNFCeClassPessoa;
import com.fenrevio.touchvomodel.vo.paramcontabilnfce.web.DTOParamContabilNFCe.DTOParamContabilNFCeEmpresa;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@SuppressWarnings("unused")
@Service
public class ServiceParamContabilNFCeImpl extends ServiceGenericEntityImpl<ParamContabilNFCe, Long, DaoParamContabilNFCeImpl> {

    /**
     * Services that turn ids into entities for the DTO builders below.
     */
    ServiceEmpresaImpl serviceEmpresa;
    ServiceCategoriaPessoaImpl serviceCategoriaPessoa;
    ServiceClassificacaoClientesImpl serviceClassificacaoClientes;
    ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;

    /**
     * The DAO goes to the base class for getDao(); the services are stored for the get methods.
     */
    public ServiceParamContabilNFCeImpl(ServiceEmpresaImpl serviceEmpresa, ServiceCategoriaPessoaImpl serviceCategoriaPessoa, ServiceClassificacaoClientesImpl serviceClassificacaoClientes, ServiceMeioPagamentoImpl serviceMeioPagamentoImpl, DaoParamContabilNFCeImpl genericDao) {
        super(genericDao);
        this.serviceEmpresa = serviceEmpresa;
        this.serviceCategoriaPessoa = serviceCategoriaPessoa;
        this.serviceClassificacaoClientes = serviceClassificacaoClientes;
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
    }

    /**
     * Tries up to three lookups, from narrowest to widest, and returns the first hit; the flag in
     * the group's accounting options picks the path. With the flag at 1, and both category and
     * classification given, it first tries all three together, then category and company. The
     * company-wide record is tried only when no category is passed or the flag is 0. Example: flag
     * 1, a category given, no record for it, so the general lookup is skipped and the exception is
     * thrown.
     */
    public ParamContabilNFCe getParametrizacaoOrThrow(CategoriaPessoa categoriaPessoa, Empresa emp, ClassificacaoClientes classificacao) throws ExceptionInvalidData {
        ParamContabilNFCe found = null;
        OpcoesContabeis op = getSharedData().getOpcoesContabeisGrEmp(emp);

        // Narrowest match: category, company and classification together.
        if (categoriaPessoa != null && classificacao != null && ToolMethods.isEquals(op.getNfceContabilizarPorCatPessoa(), (short) 1)) {
            found = getDao().getByCatPessoaEmp(categoriaPessoa, emp, classificacao);

            if (found != null) {
                return found;
            }
        }

        // Reached with a category when no classification was given or the narrow lookup found
        // nothing.
        if (found == null && categoriaPessoa != null && ToolMethods.isEquals(op.getNfceContabilizarPorCatPessoa(), (short) 1)) {
            found = getDao().getByCatPessoaEmp(categoriaPessoa, emp);

            if (found != null) {
                return found;
            }
        }

        // Company-wide fallback, ignoring category and classification.
        if (found == null && (categoriaPessoa == null || ToolMethods.isEquals(op.getNfceContabilizarPorCatPessoa(), (short) 0))) {
            found = getDao().getByEmpGeral(emp);

            if (found != null) {
                return found;
            }
        }

        // No lookup matched; category, classification and company fill the message parameters.
        throw new ExceptionInvalidData("E.ERP.1807.001 ", new Object[]{categoriaPessoa, classificacao, emp});
    }

    @Override
    public ParamContabilNFCe beforeSave(ParamContabilNFCe p) {
        //Empresa
        p.getEmpresas().forEach(i -> i.setParamContabilNFCe(p));
        //Cat Pessoa
        p.getCategorias().forEach(i -> i.setParamContabilNFCe(p));
        //Classificacoes
        p.getClassificacoes().forEach(i -> i.setParamContabilNFCe(p));
        //Plano de contas
        p.getPlanoContas().forEach(i -> i.setParamContabilNFCe(p));
        return p;
    }

    /**
     * Builds an unsaved company child; its parent link is filled in by beforeSave.
     */
    public ParamContabilNFCeEmpresa newItemEmpresa(Empresa empresa) {
        ParamContabilNFCeEmpresa i = new ParamContabilNFCeEmpresa();
        i.setEmpresa(empresa);
        return i;
    }


    /**
     * Builds an unsaved category child, linked to its parent only in beforeSave.
     */
    public ParamContabilNFCeCatPessoa newItemCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
        ParamContabilNFCeCatPessoa i = new ParamContabilNFCeCatPessoa();
        i.setCategoriaPessoa(categoriaPessoa);
        return i;
    }

    /**
     * Builds an unsaved classification child, linked to its parent only in beforeSave.
     */
    public ParamContabilNFCeClassPessoa newItemClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
        ParamContabilNFCeClassPessoa i = new ParamContabilNFCeClassPessoa();
        i.setClassificacaoPessoa(classificacaoPessoa);
        return i;
    }

    /**
     * Builds a plan-of-accounts child keyed by payment method, with no parent link yet.
     */
    public ParamContabilNFCePlanoConta newItemMeioPagamento(MeioPagamento meioPagamento) {
        ParamContabilNFCePlanoConta i = new ParamContabilNFCePlanoConta();
        i.setMeioPagamento(meioPagamento);
        return i;
    }

    /**
     * Fetches the classifications for the ids and maps each one to a DTO with its toString text
     * and identifier. The order follows what gets returns, and the result is a new LinkedList.
     */
    public List<DTOParamContabilNFCeClassPessoa> getClassificacoesPessoa(Long[] identificadores) {
        List<ClassificacaoClientes> mods = serviceClassificacaoClientes.gets(identificadores);
        List<DTOParamContabilNFCeClassPessoa> ret = new LinkedList<>();
        for (ClassificacaoClientes m : mods) {
            DTOParamContabilNFCeClassPessoa d = new DTOParamContabilNFCeClassPessoa();
            d.setClassificacaoPessoa(m.toString());
            d.setClassificacaoPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping as getClassificacoesPessoa, applied to companies.
     */
    public List<DTOParamContabilNFCeEmpresa> getEmpresas(Long[] identificadores) {
        List<Empresa> mods = serviceEmpresa.gets(identificadores);
        List<DTOParamContabilNFCeEmpresa> ret = new LinkedList<>();
        for (Empresa m : mods) {
            DTOParamContabilNFCeEmpresa d = new DTOParamContabilNFCeEmpresa();
            d.setEmpresa(m.toString());
            d.setEmpresaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping as getClassificacoesPessoa, applied to person categories.
     */
    public List<DTOParamContabilNFCeCatPessoa> getCategoriasPessoas(Long[] identificadores) {
        List<CategoriaPessoa> mods = serviceCategoriaPessoa.gets(identificadores);
        List<DTOParamContabilNFCeCatPessoa> ret = new LinkedList<>();
        for (CategoriaPessoa m : mods) {
            DTOParamContabilNFCeCatPessoa d = new DTOParamContabilNFCeCatPessoa();
            d.setCategoriaPessoa(m.toString());
            d.setCategoriaPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

}
