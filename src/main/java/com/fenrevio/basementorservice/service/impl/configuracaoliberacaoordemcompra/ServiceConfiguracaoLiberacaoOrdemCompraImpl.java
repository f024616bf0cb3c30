/*
 * Persists purchase-order release configurations and builds unsaved DTO rows, from lists of ids,
 * that a caller can add to such a configuration. On save, beforeSaveEntity walks the object graph
 * and sets each child's reference to its parent: companies and user items point to the
 * configuration, and species and classification items point to their user item. The four get
 * methods share one pattern: they load entities by id through a sibling service, wrap each in a
 * new link item, and convert the list with buildToDTOGeneric. None of them writes anything.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ItemConfLibOCClassificacao;
import com.fenrevio.basementor.model.vo.ItemConfLibOCUsuValor;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.ItemConfLibUsuOCEspecie;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoLiberacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoordemcompra.ServiceClassificacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.especie.ServiceEspecieImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.touchvomodel.vo.configuracaoliberacaoempresa.web.DTOConfiguracaoLiberacaoEmpresa;
import com.fenrevio.touchvomodel.vo.itemconflibocclassificacao.web.DTOItemConfLibOCClassificacao;
import com.fenrevio.touchvomodel.vo.itemconflibordemcomprausuario.web.DTOItemConfLibOrdemCompraUsuario;
import com.fenrevio.touchvomodel.vo.itemconflibusuocespecie.web.DTOItemConfLibUsuOCEspecie;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoLiberacaoOrdemCompraImpl
        extends ServiceGenericEntityImpl<ConfiguracaoLiberacaoOrdemCompra, Long, DaoConfiguracaoLiberacaoOrdemCompraImpl> {

    /**
     * Sibling services used only to load, by id, the entities wrapped by the builder methods
     * below.
     */
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceUsuarioImpl serviceUsuarioImpl;
    ServiceEspecieImpl serviceEspecieImpl;
    ServiceClassificacaoOrdemCompraImpl serviceClassificacaoOrdemCompraImpl;

    /**
     * The DAO goes to the superclass, and the four lookup services are kept in the fields above.
     */
    @Autowired
    public ServiceConfiguracaoLiberacaoOrdemCompraImpl(
            DaoConfiguracaoLiberacaoOrdemCompraImpl dao,
            ServiceEmpresaImpl serviceEmpresaImpl, ServiceUsuarioImpl serviceUsuarioImpl,
            ServiceEspecieImpl serviceEspecieImpl, ServiceClassificacaoOrdemCompraImpl serviceClassificacaoOrdemCompraImpl
    ) {
        super(dao);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.serviceEspecieImpl = serviceEspecieImpl;
        this.serviceClassificacaoOrdemCompraImpl = serviceClassificacaoOrdemCompraImpl;
    }

    /**
     * Override of the generic service hook, returning the same instance it received. The empresas
     * and itemConfUsuario lists must be non-null, since forEach is called on them without a check.
     * The same holds for each user item's species and classification lists. Because the parent
     * links are set here, a caller can send the tree without back-references.
     */
    @Override
    public ConfiguracaoLiberacaoOrdemCompra beforeSaveEntity(ConfiguracaoLiberacaoOrdemCompra aux) {
        aux.getEmpresas().forEach(i -> i.setConfLiberacaoOrdemCompra(aux));
        aux.getItemConfUsuario().forEach(i -> {
            // Species and classification items are linked to the user item i, not to the
            // configuration. The user item itself is then linked to aux.
            i.getEspecieLiberacaoOrdemCompra().forEach(e -> e.setItemConfLibOrdemCompraUsuario(i));
            i.getItemClassificacao().forEach(c -> c.setItemConfUsuario(i));
            i.setConfLiberacaoOC(aux);
        });
        return aux;
    }

    /**
     * For ids [1, 2], where both companies exist, this returns two DTOs, each wrapping one company
     * with nothing else set on its ConfiguracaoLiberacaoEmpresa. The result size follows what
     * serviceEmpresaImpl.gets returns, not the length of ids.
     */
    public List<DTOConfiguracaoLiberacaoEmpresa> getConfiguracaoLiberacaoEmpresa(Long[] ids) {
        List<Empresa> empresas = serviceEmpresaImpl.gets(ids);
        List<ConfiguracaoLiberacaoEmpresa> configuracoesLiberacaoEmpresa = empresas.stream().map(i -> {
            ConfiguracaoLiberacaoEmpresa item = new ConfiguracaoLiberacaoEmpresa();
            item.setEmpresa(i);
            return item;
        }).collect(Collectors.toList());
        // Only in-memory objects are converted; no configuration is loaded or saved.
        return buildToDTOGeneric(configuracoesLiberacaoEmpresa, DTOConfiguracaoLiberacaoEmpresa.class);
    }

    /**
     * Same pattern for users, producing one user item per Usuario returned by
     * serviceUsuarioImpl.gets.
     */
    public List<DTOItemConfLibOrdemCompraUsuario> getItemConfLibOrdemCompraUsuario(Long[] ids) {
        List<Usuario> usuarios = serviceUsuarioImpl.gets(ids);
        List<ItemConfLibOrdemCompraUsuario> itensConfLibOrdemCompraUsuario = usuarios.stream().map(i -> {
            ItemConfLibOrdemCompraUsuario item = new ItemConfLibOrdemCompraUsuario();
            item.setUsuario(i);
            // Unlike the other builders, each user item also gets a fresh ItemConfLibOCUsuValor,
            // so the DTO is built with a value object present.
            item.setItemConfLibOCValor(new ItemConfLibOCUsuValor());
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itensConfLibOrdemCompraUsuario, DTOItemConfLibOrdemCompraUsuario.class);
    }

    /**
     * Same pattern for species. No user item is set here; that link is made by beforeSaveEntity
     * when these items are saved inside a user item.
     */
    public List<DTOItemConfLibUsuOCEspecie> getItemEspecie(Long[] ids) {
        List<Especie> especie = serviceEspecieImpl.gets(ids);
        List<ItemConfLibUsuOCEspecie> itemConfLibUsuOCEspecie = especie.stream().map(i -> {
            ItemConfLibUsuOCEspecie item = new ItemConfLibUsuOCEspecie();
            item.setEspecie(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itemConfLibUsuOCEspecie, DTOItemConfLibUsuOCEspecie.class);
    }

    /**
     * Same pattern for purchase-order classifications, attached through setClassificacaoOC. The
     * link to a user item is likewise left to beforeSaveEntity.
     */
    public List<DTOItemConfLibOCClassificacao> getItemClassificacao(Long[] ids) {
        List<ClassificacaoOrdemCompra> classificacaoOrdemCompra = serviceClassificacaoOrdemCompraImpl.gets(ids);
        List<ItemConfLibOCClassificacao> itemConfLibOCClassificacao = classificacaoOrdemCompra.stream().map(i -> {
            ItemConfLibOCClassificacao item = new ItemConfLibOCClassificacao();
            item.setClassificacaoOC(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itemConfLibOCClassificacao, DTOItemConfLibOCClassificacao.class);
    }
}
