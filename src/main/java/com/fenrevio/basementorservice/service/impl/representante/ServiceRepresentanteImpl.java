/*
 * Manages representative records on top of the generic entity service. Before a save it links each
 * child collection back to its parent, and it looks representatives up by person, document number,
 * user or company. It also builds DTO rows: ids of regions, companies or product classifications
 * are loaded through their own services, each entity is wrapped in the matching link object, and
 * the link is converted to its DTO. Product classifications first pass through the representative
 * helper, which may drop some depending on the sales options, and a warning is attached when it
 * does.
 */
package com.fenrevio.basementorservice.service.impl.representante;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutoRepresentante;
import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemRepresentanteRegiao;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Regiao;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.RepresentanteEmpresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoRepresentanteImpl;
import com.fenrevio.basementorservice.helpers.impl.representante.HelperRepresentante;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoprodutos.ServiceClassificacaoProdutosImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.regiao.ServiceRegiaoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRepresentante;
import com.fenrevio.touchvomodel.vo.representante.web.DTORepresentante;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class ServiceRepresentanteImpl extends ServiceGenericEntityImpl<Representante, java.lang.Long, DaoRepresentanteImpl> implements ServiceRepresentante {

    ServiceRegiaoImpl serviceRegiao;
    ServiceEmpresaImpl serviceEmpresa;
    ServiceClassificacaoProdutosImpl serviceClassificacaoProdutos;
    HelperRepresentante helperRepresentante;

    @Autowired
    public ServiceRepresentanteImpl(
            DaoRepresentanteImpl daoRepresentante,
            ServiceRegiaoImpl serviceRegiao,
            ServiceEmpresaImpl serviceEmpresa,
            ServiceClassificacaoProdutosImpl serviceClassificacaoProdutos,
            HelperRepresentante helperRepresentante
    ) {
        super(daoRepresentante);
        this.serviceRegiao = serviceRegiao;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceClassificacaoProdutos = serviceClassificacaoProdutos;
        this.helperRepresentante = helperRepresentante;
    }

    /**
     * Sets the parent back-reference on every item of the four child collections (regions,
     * companies, group relations, classifications) so each child is saved linked to this
     * representative; a null collection is skipped and an empty one does nothing.
     */
    @Override
    public Representante beforeSave(Representante vo) {
        if (isNotNull(vo.getItemRepresentanteRegiao())) {
            vo.getItemRepresentanteRegiao().forEach(i -> i.setRepresentante(vo));
        }
        if (isNotNull(vo.getRepresentanteEmpresa())) {
            vo.getRepresentanteEmpresa().forEach(i -> i.setRepresentante(vo));
        }

        if (isNotNull(vo.getGrupoRepresentantesRel())) {
            vo.getGrupoRepresentantesRel().forEach(i -> i.setRepresentante(vo));
        }

        if (isNotNull(vo.getClassificacoes())) {
            vo.getClassificacoes().forEach(i -> i.setRepresentante(vo));
        }

        return vo;
    }

    @Override
    public Representante findByIdPessoa(Long idPessoa) {
        return getGenericDao().findByPessoa(idPessoa);
    }

    public Representante getRepresentanteCpfCpnj(String cnpj) {
        return getGenericDao().getRepresentanteCpfCpnj(cnpj);
    }

    public Representante findRepresentantePorPessoa(Pessoa pessoa) {
        return getGenericDao().findRepresentantePorPessoa(pessoa);
    }

    public List<Representante> get(Pessoa pessoa, Short ativo) {
        return getGenericDao().get(pessoa, ativo);
    }

    /**
     * Returns null when there is no user or it has no basic user; otherwise it delegates by the
     * user's identifier to the id-based lookup, which throws ExceptionObjNotFound instead of
     * returning null when no representative matches.
     */
    public Representante findByUsuario(Usuario usuario) throws ExceptionObjNotFound {
        if (usuario == null || usuario.getUsuarioBasico() == null) {
            return null;
        }
        return findByUsuarioOrThrow(usuario.getIdentificador());
    }

    /**
     * Since findByUsuario returns null only for a missing user or basic user, this throws code
     * E.ERP.0072.002 in that case, passing the user object as the message argument.
     */
    public Representante findByUsuarioOrThrow(Usuario usuario) throws ExceptionObjNotFound {
        Representante rep = findByUsuario(usuario);
        if (rep == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0072.002", new Object[]{usuario}));
        }
        return rep;
    }

    /**
     * The inherited throwIfNull receives the id, so a missing representative is reported against
     * idUsuario.
     */
    public Representante findByUsuarioOrThrow(Long idUsuario) throws ExceptionObjNotFound {
        Representante rep = getDao().findByIdUsuario(idUsuario);
        throwIfNull(rep, idUsuario);
        return rep;
    }

    /**
     * Each region is wrapped in a new ItemRepresentanteRegiao before conversion, so the DTO takes
     * the link's shape; the order follows the list from serviceRegiao, and no matches give an
     * empty list, not null.
     */
    public List<DTORepresentante.DTOItemRepresentanteRegiao> getRegiao(Long[] identificadores) throws ExceptionObjNotFound {
        List<Regiao> regioes = serviceRegiao.gets(identificadores);
        List<DTORepresentante.DTOItemRepresentanteRegiao> ret = new LinkedList<>();
        if (isWithData(regioes)) {
            regioes.forEach(i -> ret.add(buildToDTOGeneric(new ItemRepresentanteRegiao(i), DTORepresentante.DTOItemRepresentanteRegiao.class)));
        }
        return ret;
    }

    /**
     * Example: 5 ids load 5 classifications and the helper keeps 3, so the result holds 3 DTOs and
     * gets warning M.ERP.0072.001; if the helper keeps none, no result is set but the warning is
     * still added. Equal sizes add no warning.
     */
    public WebDTOResult<List<DTORepresentante.DTOClassificacaoProdutoRepresentante>> getClassificacaoProdutos(Long[] identificadores, OpcoesVendas opcoes) throws ExceptionObjNotFound {
        // Raw WebDTOResult, so setResult accepts the list without generic type checking.
        WebDTOResult result = new WebDTOResult();
        List<ClassificacaoProdutos> classificacoes = serviceClassificacaoProdutos.gets(identificadores);
        List<ClassificacaoProdutos> filter = helperRepresentante.validarClassificacaoProdutos(classificacoes, opcoes);
        if (isWithData(filter)) {
            List<DTORepresentante.DTOClassificacaoProdutoRepresentante> ret = new LinkedList<>();
            filter.forEach(i -> ret.add(buildToDTOGeneric(new ClassificacaoProdutoRepresentante(i), DTORepresentante.DTOClassificacaoProdutoRepresentante.class)));
            result.setResult(ret);
        }
        if (!isEquals(filter.size(), classificacoes.size())) {
            result.addWarning("M.ERP.0072.001");
        }
        return result;
    }

    /**
     * Same pattern as getRegiao, with each company wrapped in a new RepresentanteEmpresa.
     */
    public List<DTORepresentante.DTORepresentanteEmpresa> getEmpresa(Long[] identificadores) throws ExceptionObjNotFound {
        List<Empresa> empresas = serviceEmpresa.gets(identificadores);
        List<DTORepresentante.DTORepresentanteEmpresa> ret = new LinkedList<>();
        if (isWithData(empresas)) {
            empresas.forEach(i -> ret.add(buildToDTOGeneric(new RepresentanteEmpresa(i), DTORepresentante.DTORepresentanteEmpresa.class)));
        }
        return ret;
    }

    /**
     * Unlike findByEmpresa below, a missing representative goes to throwIfNull with idEmpresa
     * instead of returning null.
     */
    public Representante findByEmpresaOrThrow(Long idEmpresa) throws ExceptionObjNotFound {
        Representante rep = getDao().findByEmpresa(idEmpresa);
        throwIfNull(rep, idEmpresa);
        return rep;
    }

    public Representante findByEmpresa(Long idEmpresa) {
        Representante rep = getDao().findByEmpresa(idEmpresa);
        return rep;
    }

}
