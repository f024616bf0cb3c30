/*
 * Finds the contabil parametrization for an RPS by trying DAO queries from the most specific to
 * the least specific. Which queries it tries depends on the group's OpcoesContabeis flags.
 * findParamOrThrow derives modelo, empresa, grupo, categoria and classificacao ids, with 0L for
 * anything missing. It reads the options from shared data and throws ExceptionInvalidData when
 * nothing matches, while get takes the options from the caller and may return null. beforeSave
 * links child collections to the parent, and the getXxx(Long[]) helpers turn ids into label/id DTO
 * pairs through the other injected services.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbrps;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbrps.web.DTOParametrizacaoCtbRPS;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtbRPSImpl
extends ServiceGenericEntityImpl<ParametrizacaoCtbRPS, Long, DaoParametrizacaoCtbRPSImpl> {

    /**
     * Lookup services used only by the four id-to-DTO helpers at the end of the class.
     */
    ServiceModeloRPSImpl servicieModeloRps;
    ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;

    /**
     * The only constructor, so Spring injects every dependency through it. The DAO goes to the
     * base class.
     */
    public ServiceParametrizacaoCtbRPSImpl(ServiceModeloRPSImpl servicieModeloRps, ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl, ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl, ServiceEmpresaImpl serviceEmpresaImpl, DaoParametrizacaoCtbRPSImpl genericDao) {
        super(genericDao);
        this.servicieModeloRps = servicieModeloRps;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    /**
     * Sets the owning parametrization on each categoria, classificacao, empresa and modelo child,
     * so children added without a parent are linked before the save.
     */
    @Override
    public ParametrizacaoCtbRPS beforeSave(ParametrizacaoCtbRPS vo) {
        vo.getCategoriaPessoa().forEach(c -> c.setParametrizacaoCtbRPS(vo));
        vo.getClassificacoesPessoa().forEach(c -> c.setParametrizacaoCtbRPS(vo));
        vo.getEmpresas().forEach(c -> c.setParametrizacaoCtbRPS(vo));
        vo.getModelos().forEach(c -> c.setParametrizacaoCtbRPS(vo));
        return vo;
    }

    /**
     * unidade and its TomadorPrestadorRPS must be non-null; categoria and classificacao come from
     * that tomador/prestador. A non-null empresa must also have a grupo.
     */
    public ParametrizacaoCtbRPS findParamOrThrow(ModeloRPS modeloRps, Empresa empresa, UnidadeFatTomPrestRPS unidade) throws ExceptionInvalidData {
        CategoriaPessoa categoriaPessoa = unidade.getTomadorPrestadorRPS().getCategoriaPessoa();
        ClassificacaoClientes classificacaoClientes = unidade.getTomadorPrestadorRPS().getClassificacaoPessoa();

        // Each missing reference becomes id 0L, so the DAO queries still run with a value in every
        // position.
        Long idModeloFiscal = (modeloRps != null ? modeloRps.getIdentificador() : 0L);
        Long idEmpresa = (empresa != null ? empresa.getIdentificador() : 0L);
        Long idGrupoEmpresa = (empresa != null ? empresa.getGrupoEmpresa().getIdentificador() : 0L);
        Long idCategoria = (categoriaPessoa != null ? categoriaPessoa.getIdentificador() : 0L);
        Long idClassificacao = (classificacaoClientes != null ? classificacaoClientes.getIdentificador() : 0L);

        // Uses the group's options from shared data. With no empresa, the group id is 0L.
        ParametrizacaoCtbRPS param = getByIds(idModeloFiscal, idEmpresa, idGrupoEmpresa, idCategoria, idClassificacao);
        if (param == null) {
            // Error arguments are ordered classificacao, modelo, empresa, categoria.
            throw new ExceptionInvalidData("E.ERP.1865.001", new Object[]{classificacaoClientes, modeloRps, empresa, categoriaPessoa});
        }
        return param;
    }

    /**
     * Fetches the OpcoesContabeis for the group from shared data, then runs the cascade below.
     */
    ParametrizacaoCtbRPS getByIds(Long idModeloRps, Long idEmpresa, Long idGrupoEmpresa, Long idCategoria, Long idClassificacao) {
        return getByIds(getSharedData().getOpcoesContabeisGrEmp(idGrupoEmpresa), idModeloRps, idEmpresa, idGrupoEmpresa, idCategoria, idClassificacao);
    }

    /**
     * Same lookup as findParamOrThrow, with the contabil options given by the caller; a missing
     * modelo, empresa, categoria or classificacao is passed on as id 0L, and null is returned when
     * nothing matches.
     */
    public ParametrizacaoCtbRPS get(ModeloRPS modeloRps, Empresa empresa, CategoriaPessoa categoriaPessoa,
            OpcoesContabeis opcoesContabeis, ClassificacaoClientes classificacaoClientes) {
        Long idModeloRps = (modeloRps != null ? modeloRps.getIdentificador() : 0L);
        Long idEmpresa = (empresa != null ? empresa.getIdentificador() : 0L);
        Long idGrupoEmpresa = (empresa != null ? empresa.getGrupoEmpresa().getIdentificador() : 0L);
        Long idCategoria = (categoriaPessoa != null ? categoriaPessoa.getIdentificador() : 0L);
        Long idClassificacao = (classificacaoClientes != null ? classificacaoClientes.getIdentificador() : 0L);
        return getByIds(opcoesContabeis, idModeloRps, idEmpresa, idGrupoEmpresa, idCategoria, idClassificacao);
    }

    /**
     * Cascade, returning the first non-null hit. Step one needs both flags set to 1 and queries by
     * empresa, modelo, categoria and classificacao. Step two needs the categoria flag and queries
     * by grupo, modelo, categoria and classificacao. Step three needs the empresa flag and tries
     * empresa plus modelo, then grupo plus modelo. The last step queries by grupo alone. Example:
     * with FiltrarEmp=1 and FiltrarCategoria=0, the first two steps are skipped and the order is
     * empresa+modelo, grupo+modelo, grupo. With null options, only the group query runs.
     */
    ParametrizacaoCtbRPS getByIds(OpcoesContabeis opcoesContabeis, Long idModeloRps, Long idEmpresa, Long idGrupoEmpresa, Long idCategoria, Long idClassificacao) {
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarEmp(), Short.valueOf((short) 1)) && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), Short.valueOf((short) 1))) {
            ParametrizacaoCtbRPS param = getGenericDao().getByEmpModCatClass(idEmpresa, idModeloRps, idCategoria, idClassificacao);
            if (param != null) {
                return param;
            }
        }
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), Short.valueOf((short) 1))) {
            ParametrizacaoCtbRPS param = getGenericDao().getByGrupoModCatClass(idGrupoEmpresa, idModeloRps, idCategoria, idClassificacao);
            if (param != null) {
                return param;
            }
        }
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarEmp(), Short.valueOf((short) 1))) {
            ParametrizacaoCtbRPS param = getGenericDao().getByEmpMod(idEmpresa, idModeloRps);
            if (param != null) {
                return param;
            }
            param = getGenericDao().getByGrupoEmpMod(idGrupoEmpresa, idModeloRps);
            if (param != null) {
                return param;
            }
        }
        // Final fallback. Its result, which may be null, is returned directly.
        return getGenericDao().getByGrupoEmp(idGrupoEmpresa);
    }

    /**
     * Loads the modelos for the ids and maps each one to its toString label and identificador, in
     * the order the service returns them. The same pattern repeats below for classificacoes,
     * empresas and categorias.
     */
    public List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSModRps> getModelosFiscais(Long[] identificadores) {
        List<ModeloRPS> mods = this.servicieModeloRps.gets(identificadores);
        List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSModRps> ret = new LinkedList<>();
        for (ModeloRPS m : mods) {
            DTOParametrizacaoCtbRPS.DTOParameCtbRPSModRps d = new DTOParametrizacaoCtbRPS.DTOParameCtbRPSModRps();
            d.setModeloRps(m.toString());
            d.setModeloRpsIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Classificacao DTO pairs built from ServiceClassificacaoClientesImpl.gets.
     */
    public List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSClassPessoa> getClassificacoesPessoas(Long[] identificadores) {
        List<ClassificacaoClientes> mods = this.serviceClassificacaoClientesImpl.gets(identificadores);
        List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSClassPessoa> ret = new LinkedList<>();
        for (ClassificacaoClientes m : mods) {
            DTOParametrizacaoCtbRPS.DTOParameCtbRPSClassPessoa d = new DTOParametrizacaoCtbRPS.DTOParameCtbRPSClassPessoa();
            d.setClassificacaoPessoa(m.toString());
            d.setClassificacaoPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Empresa DTO pairs built from ServiceEmpresaImpl.gets.
     */
    public List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSEmpresa> getEmpresas(Long[] identificadores) {
        List<Empresa> mods = this.serviceEmpresaImpl.gets(identificadores);
        List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSEmpresa> ret = new LinkedList<>();
        for (Empresa m : mods) {
            DTOParametrizacaoCtbRPS.DTOParameCtbRPSEmpresa d = new DTOParametrizacaoCtbRPS.DTOParameCtbRPSEmpresa();
            d.setEmpresa(m.toString());
            d.setEmpresaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Categoria DTO pairs built from ServiceCategoriaPessoaImpl.gets.
     */
    public List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSCategoriaPessoa> getCategoriasPessoas(Long[] identificadores) {
        List<CategoriaPessoa> mods = this.serviceCategoriaPessoaImpl.gets(identificadores);
        List<DTOParametrizacaoCtbRPS.DTOParameCtbRPSCategoriaPessoa> ret = new LinkedList<>();
        for (CategoriaPessoa m : mods) {
            DTOParametrizacaoCtbRPS.DTOParameCtbRPSCategoriaPessoa d = new DTOParametrizacaoCtbRPS.DTOParameCtbRPSCategoriaPessoa();
            d.setCategoriaPessoa(m.toString());
            d.setCategoriaPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }
}
