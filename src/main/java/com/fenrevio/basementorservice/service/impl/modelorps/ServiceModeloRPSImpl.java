/*
 * Spring service for ModeloRPS entities, which own four link collections: cities, companies,
 * person categories and RPS services. Before a save it points every link back at its parent. Four
 * builder methods load referenced entities by id through the injected sibling services, wrap each
 * in a new, unsaved link object and return DTOs. A search by category, service and company feeds
 * getFirstOrThrow, which turns an empty result into a coded validation error.
 */
package com.fenrevio.basementorservice.service.impl.modelorps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.ModeloRpsCategoriaPessoa;
import com.fenrevio.basementor.model.vo.ModeloRpsCidade;
import com.fenrevio.basementor.model.vo.ModeloRpsEmpresa;
import com.fenrevio.basementor.model.vo.ModeloRpsServico;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoModeloRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.servicorps.ServiceServicoRPSImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.modelorpscategoriapessoa.web.DTOModeloRpsCategoriaPessoa;
import com.fenrevio.touchvomodel.vo.modelorpscidade.web.DTOModeloRpsCidade;
import com.fenrevio.touchvomodel.vo.modelorpsempresa.web.DTOModeloRpsEmpresa;
import com.fenrevio.touchvomodel.vo.modeorpsservico.web.DTOModeloRpsServico;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloRPSImpl extends ServiceGenericEntityImpl<ModeloRPS, Long, DaoModeloRPSImpl> {

    /**
     * Sibling services injected through the constructor; each is used only by its matching
     * getModeloRps builder to load referenced entities by id.
     */
    ServiceCidadeImpl serviceCidadeImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    ServiceServicoRPSImpl serviceServicoRPSImpl;

    @Autowired
    public ServiceModeloRPSImpl(DaoModeloRPSImpl dao, ServiceCidadeImpl serviceCidadeImpl, ServiceEmpresaImpl serviceEmpresaImpl, ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl, ServiceServicoRPSImpl serviceServicoRPSImpl) {
        super(dao);
        this.serviceCidadeImpl = serviceCidadeImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceServicoRPSImpl = serviceServicoRPSImpl;
    }

    /**
     * Sets the parent reference on every child of all four link collections, so links created by
     * the builders below, which have no parent, end up tied to this ModeloRPS. A null collection
     * here would make forEach throw a NullPointerException.
     */
    @Override
    public ModeloRPS beforeSaveEntity(ModeloRPS aux) {
        aux.getModeloRpsCidade().forEach(i -> i.setModeloRps(aux));
        aux.getModeloRpsEmpresas().forEach(i -> i.setModeloRps(aux));
        aux.getModeloRpsCategoriaPessoa().forEach(i -> i.setModeloRps(aux));
        aux.getModeloRpsServico().forEach(i -> i.setModeloRps(aux));
        return aux;
    }

    /**
     * Loads the cities for the given ids and wraps each in a ModeloRpsCidade that has only its
     * city set. For example, if gets returns two cities, two DTOs come back. No ativo flag is set
     * here, unlike the category and service builders.
     */
    public List<DTOModeloRpsCidade> getModeloRpsCidade(Long[] ids) {
        List<Cidade> cidades = serviceCidadeImpl.gets(ids);
        List<ModeloRpsCidade> modeloRpsCidade = cidades.stream().map(i -> {
            ModeloRpsCidade item = new ModeloRpsCidade();
            item.setCidade(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(modeloRpsCidade, DTOModeloRpsCidade.class);
    }

    /**
     * Same pattern as the city builder: only the company is set on each new link, with no ativo
     * flag and no parent.
     */
    public List<DTOModeloRpsEmpresa> getModeloRpsEmpresa(Long[] ids) {
        List<Empresa> empresas = serviceEmpresaImpl.gets(ids);
        List<ModeloRpsEmpresa> modeloRpsEmpresa = empresas.stream().map(i -> {
            ModeloRpsEmpresa item = new ModeloRpsEmpresa();
            item.setEmpresa(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(modeloRpsEmpresa, DTOModeloRpsEmpresa.class);
    }

    /**
     * Each new link gets its category and has ativo set to the SIM value, so freshly added
     * categories start active.
     */
    public List<DTOModeloRpsCategoriaPessoa> getModeloRpsCategoriaPessoa(Long[] ids) {
        List<CategoriaPessoa> categoriaPessoa = serviceCategoriaPessoaImpl.gets(ids);
        List<ModeloRpsCategoriaPessoa> modeloRpsCategoriaPessoa = categoriaPessoa.stream().map(i -> {
            ModeloRpsCategoriaPessoa item = new ModeloRpsCategoriaPessoa();
            item.setCategoriaPessoa(i);
            item.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(modeloRpsCategoriaPessoa, DTOModeloRpsCategoriaPessoa.class);
    }

    /**
     * Mirrors the category builder: each link holds its ServicoRPS and starts with ativo set to
     * SIM.
     */
    public List<DTOModeloRpsServico> getModeloRpsServico(Long[] ids) {
        List<ServicoRPS> servicoRPS = serviceServicoRPSImpl.gets(ids);
        List<ModeloRpsServico> modeloRpsServico = servicoRPS.stream().map(i -> {
            ModeloRpsServico item = new ModeloRpsServico();
            item.setServicoRPS(i);
            item.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(modeloRpsServico, DTOModeloRpsServico.class);
    }

    /**
     * Delegates to the DAO query; the order of the returned list decides which model
     * getFirstOrThrow picks.
     */
    public List<ModeloRPS> pesquisarModeloRpsCategoriaPessoaServicoRps(CategoriaPessoa categoriaPessoa, ServicoRPS servicoRps, Empresa empresa) {
        return getGenericDao().pesquisarModeloRpsCategoriaPessoaServicoRps(categoriaPessoa, servicoRps, empresa);
    }


    /**
     * Returns the first model the search finds. When ToolMethods.isWithData rejects the result, it
     * throws ExceptionInvalidData with code E.ERP.0761.001. The message arguments are ordered
     * empresa, servicoRps, categoriaPessoa, the reverse of the parameter order. List.getFirst
     * needs Java 21 or later.
     */
    public ModeloRPS getFirstOrThrow(CategoriaPessoa categoriaPessoa, ServicoRPS servicoRps, Empresa empresa) throws ExceptionInvalidData {
        List<ModeloRPS> foundIt = pesquisarModeloRpsCategoriaPessoaServicoRps(categoriaPessoa, servicoRps, empresa);
        if (!ToolMethods.isWithData(foundIt)) {
            throw new ExceptionInvalidData("E.ERP.0761.001", new Object[]{empresa, servicoRps, categoriaPessoa});
        }
        return foundIt.getFirst();
    }

}
