/*
 * Decides whether a purchase order is released or blocked, and updates the order and its approval
 * record in place. The configuration comes from the user's entry if one exists, otherwise from the
 * company's. Its approval type selects one of four strategies, which create or reuse approval
 * items and approve or clear each one. The item flags are then combined into the record's flag,
 * which sets the order's status. When the order is released and has no titles yet, titles are
 * generated; each order item's closed field copies the status, and the order's released flag is
 * recomputed.
 */
package com.fenrevio.basementorservice.components.ordemcompra;

import com.fenrevio.basementor.constants.enums.liberacaoordemcompra.ConstEnumLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ItemConfLibOCClassificacao;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.ItemConfLibUsuOCEspecie;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.titulos.impl.CompGerarTitulosOrdemCompra;
import com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra.ServiceConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra.ServiceItemConfLibOrdemCompraImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose only fields are injected collaborators; all evaluation state lives in the
 * OrdemCompra and LiberacaoOrdemCompra passed in, which are changed in place.
 */
@Component
public class CompLiberacaoOrdemCompra {

    @Autowired
    private CompGerarTitulosOrdemCompra compGerarTitulosOrdemCompra;
    @Autowired
    private ServiceItemConfLibOrdemCompraImpl serviceConfiguracaoLiberacaoOCItem;
    @Autowired
    private ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceirasImpl;
    /**
     * Source of accounting options per company, used only by the one-argument overload.
     */
    @Autowired
    private InterfaceStaticObjects sharedData;
    @Autowired
    private ServiceConfiguracaoLiberacaoEmpresa serviceConfiguracaoLiberacaoEmpresa;


    /**
     * Evaluates as the order's own user, with accounting options looked up by the order's company.
     */
    public OrdemCompra avaliarOC(OrdemCompra ordemCompra) throws ExceptionTitulo, ExceptionInvalidData {
        OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(ordemCompra.getEmpresa());
        return avaliarOC(ordemCompra, ordemCompra.getUsuario(), opcoesContabeis);
    }

    public OrdemCompra avaliarOC(OrdemCompra ordemCompra, Usuario usuario, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        // When this user entry is absent, conf stays null and the VALOR, CLASSIFICACAO and ESPECIE
        // strategies can never approve an item, since each needs a matching conf entry; only
        // NENHUM approves without it.
        ItemConfLibOrdemCompraUsuario conf = serviceConfiguracaoLiberacaoOCItem.get(ordemCompra.getEmpresa(), usuario);

        ConfiguracaoLiberacaoOrdemCompra confEmpresa = null;
        if (conf != null) {
            confEmpresa = conf.getConfLiberacaoOC();
        } else {
            ConfiguracaoLiberacaoEmpresa confAux = serviceConfiguracaoLiberacaoEmpresa.getConfiguracaoLiberacaoOrdemCompraEmpresa(ordemCompra.getEmpresa());
            if (confAux != null) {
                confEmpresa = confAux.getConfLiberacaoOrdemCompra();
            }
        }

        // Neither a user nor a company configuration exists, so there is no approval type to
        // apply; the error carries the user and company.
        if (confEmpresa == null) {
            throw new ExceptionInvalidData("E.ERP.0274.001", new Object[]{usuario, ordemCompra.getEmpresa()});
        }
        ConstEnumLiberacaoOrdemCompra tpOrdemCompra = ConstEnumLiberacaoOrdemCompra.valueOfByValue(confEmpresa.getTipoLiberacaoOC());
        LiberacaoOrdemCompra liberacao = ordemCompra.getLiberacaoOrdemCompra();
        // First evaluation: a new record stamped with the current time, company, order and
        // evaluating user.
        if (liberacao == null) {
            liberacao = new LiberacaoOrdemCompra();
            liberacao.setDataCadastro(new Date());
            liberacao.setEmpresa(ordemCompra.getEmpresa());
            liberacao.setOrdemCompra(ordemCompra);
            liberacao.setUsuario(usuario);
            if (tpOrdemCompra != null) {
                liberacao.setTipoLiberacaoOC(tpOrdemCompra.getValue());
            }
        } else {
            ConstEnumLiberacaoOrdemCompra tpLibOC = ConstEnumLiberacaoOrdemCompra.valueOfByValue(liberacao.getTipoLiberacaoOC());
            // The configured type differs from the one the record was built with, so its items
            // belong to another scheme (one item per species versus one item for the whole order)
            // and are discarded to be rebuilt below.
            if (!tpLibOC.equals(tpOrdemCompra)) {
                //Limpar Itens.
                liberacao.getItens().clear();
                if (tpOrdemCompra != null) {
                    liberacao.setTipoLiberacaoOC(tpOrdemCompra.getValue());
                }
            }
        }

        // The strategies only add, reuse, approve or clear items; the record's aggregate flag is
        // recomputed afterwards by liberarOrdemCompra, including for NENHUM.
        switch (tpOrdemCompra) {
            case TIPO_LIBERACAO_NENHUM:
                liberarOCNenhum(liberacao, ordemCompra, usuario);
                break;

            case TIPO_LIBERACAO_VALOR:
                liberarOCValor(conf, liberacao, ordemCompra, usuario);
                break;

            case TIPO_LIBERACAO_CLASSIFICACAO:
                liberarClassificacao(conf, liberacao, ordemCompra, usuario);
                break;

            case TIPO_LIBERACAO_ESPECIE:
                liberarEspecie(conf, liberacao, ordemCompra, usuario);
                break;

            default:
                throw new ExceptionErroProgramacao("Tipo de Liberacao da Ordem de Compra nao mapeado.");
        }

        // With re-approval on edit required and a type other than NENHUM, every item is marked
        // unapproved after the strategy ran, so the aggregate computed next is 0 whenever the
        // record holds any item.
        if (ToolMethods.isAffirmative(confEmpresa.getObrigarLiberarOCLibNovamenteAoEditar()) && !ToolMethods.isEquals(tpOrdemCompra, ConstEnumLiberacaoOrdemCompra.TIPO_LIBERACAO_NENHUM)) {
            for (LiberacaoOrdemCompraItem i : liberacao.getItens()) {
                i.setLiberado((short) 0);
            }
        }

        liberarOrdemCompra(liberacao);

        // Titles are generated only on release and only if the order has none, using the company's
        // financial options and the accounting options passed in.
        if (Objects.equals(liberacao.getLiberado(), (short) 1)) {
            ordemCompra.setStatusOrdemCompra(confEmpresa.getStatusOCLiberado());
            if (!ToolMethods.isWithData(ordemCompra.getTitulos())) {
                //Gerar Titulo.
                ordemCompra.setTitulos(compGerarTitulosOrdemCompra.criarTitulos(ordemCompra, serviceOpcoesFinanceirasImpl.findByEmpresa(ordemCompra.getEmpresa()), opcoesContabeis));
            }
        } else {
            ordemCompra.setStatusOrdemCompra(confEmpresa.getStatusOCBloqueada());
        }

        // Every order item takes the status value of the order's new status, so items follow the
        // released or blocked outcome.
        for (ItemOrdemCompra itemOrdemCompra : ordemCompra.getItemOrdemCompra()) {
            itemOrdemCompra.setFechado(ordemCompra.getStatusOrdemCompra().getStatus());
        }

        ordemCompra.setLiberacaoOrdemCompra(liberacao);
        // This sets the order's released flag to 1, or back from 1 to 0 when an item is still
        // unapproved. An order never released keeps it unset.
        verificarItensLiberacaoOrdemCompra(ordemCompra);
        return ordemCompra;
    }

    /**
     * Reuses the first item or creates one, approves it for the given user with the order total,
     * and marks the record released without any limit check.
     */
    private void liberarOCNenhum(LiberacaoOrdemCompra liberacao, OrdemCompra ordemCompra, Usuario usuario) {
        LiberacaoOrdemCompraItem item;
        if (liberacao.getItens().size() > 0) {
            item = liberacao.getItens().get(0);
        } else {
            item = new LiberacaoOrdemCompraItem();
            liberacao.getItens().add(item);
        }
        item.setLiberado((short) 1);
        item.setUsuario(usuario);
        item.setLiberacaoOrdemCompra(liberacao);
        item.setValor(ordemCompra.getValorTotal());
        liberacao.setLiberado((short) 1);
    }

    /**
     * Uses a single item at index 0 holding the order total. An existing approval survives unless
     * the total grew past the value it was given for. Only an unapproved item is checked against
     * the user's value range, inclusive at both ends. Example: approved at 100, total now 150,
     * range 0..200 gives reset, then approved again by this user with a new date. With a total of
     * 80, the old approval stays untouched.
     */
    private void liberarOCValor(
            ItemConfLibOrdemCompraUsuario conf
            , LiberacaoOrdemCompra liberacao
            , OrdemCompra ordemCompra
            , Usuario usuario) {
        LiberacaoOrdemCompraItem item;
        if (liberacao.getItens().size() > 0) {
            item = liberacao.getItens().get(0);
        } else {
            item = new LiberacaoOrdemCompraItem();
            liberacao.getItens().add(item);
        }
        item.setLiberacaoOrdemCompra(liberacao);
        // A larger total voids the earlier approval; an equal or smaller total keeps it.
        if (item.getValor() < ordemCompra.getValorTotal()) {
            item.setLiberado((short) 0);
        }
        item.setValor(ordemCompra.getValorTotal());
        if (ToolMethods.isEquals(item.getLiberado(), (short) 0)) {
            if (
                    (conf != null)
                            && (conf.getItemConfLibOCValor() != null)
                            && (ordemCompra.getValorTotal() >= conf.getItemConfLibOCValor().getValorMinimo())
                            && (ordemCompra.getValorTotal() <= conf.getItemConfLibOCValor().getValorMaximo())
            ) {
                setLiberacaoItem(item, usuario);
            } else {
                removerLiberacaoItem(item);
            }
        }
    }

    /**
     * Same single-item scheme as the value strategy, but the range comes from the user's entry for
     * the order's current classification; without such an entry the item ends unapproved.
     */
    private void liberarClassificacao(
            ItemConfLibOrdemCompraUsuario conf
            , LiberacaoOrdemCompra liberacao
            , OrdemCompra ordemCompra
            , Usuario usuario) {
        LiberacaoOrdemCompraItem item;
        if (liberacao.getItens().size() > 0) {
            item = liberacao.getItens().get(0);
        } else {
            item = new LiberacaoOrdemCompraItem();
            liberacao.getItens().add(item);
        }
        item.setClassificacaoOrdemCompra(ordemCompra.getClassificacaoOC());
        item.setLiberacaoOrdemCompra(liberacao);
        if (item.getValor() < ordemCompra.getValorTotal()) {
            item.setLiberado((short) 0);
        }
        item.setValor(ordemCompra.getValorTotal());

        // Resolved after the classification is copied onto the item, so the lookup uses the
        // order's current classification.
        ItemConfLibOCClassificacao itemLibConf = getItemLibClassificacao(conf, item.getClassificacaoOrdemCompra());

        if (ToolMethods.isEquals(item.getLiberado(), (short) 0)) {
            if (
                    (conf != null)
                            && (itemLibConf != null)
                            && (item.getValor() >= itemLibConf.getValorMinimo())
                            && (item.getValor() <= itemLibConf.getValorMaximo())
            ) {
                setLiberacaoItem(item, usuario);
            } else {
                removerLiberacaoItem(item);
            }
        }
    }

    /**
     * Keeps one item per species found on the order's products. Order lines of the same species
     * share an item whose value is overwritten, not summed. Example: lines of species X worth 50
     * then 70 give the item 50 first, then 70. Since 50 < 70, the second pass resets it and checks
     * it against the range again. Items for species no longer on the order are left as they were
     * and still count in the aggregate.
     */
    private void liberarEspecie(
            ItemConfLibOrdemCompraUsuario conf
            , LiberacaoOrdemCompra liberacao
            , OrdemCompra ordemCompra
            , Usuario usuario) {
        for (ItemOrdemCompra itemOrdemCompra : ordemCompra.getItemOrdemCompra()) {
            Optional<LiberacaoOrdemCompraItem> found = liberacao.getItens()
                    .stream()
                    .filter(i -> Objects.equals(i.getEspecie(), itemOrdemCompra.getProduto().getEspecie()))
                    .findFirst();
            LiberacaoOrdemCompraItem item;
            if (found.isPresent()) {
                item = found.get();
            } else {
                item = new LiberacaoOrdemCompraItem();
                liberacao.getItens().add(item);
            }
            item.setEspecie(itemOrdemCompra.getProduto().getEspecie());
            if (item.getValor() < itemOrdemCompra.getItemOrdemCompraLF().getValorTotal()) {
                item.setLiberado((short) 0);
            }
            item.setValor(itemOrdemCompra.getItemOrdemCompraLF().getValorTotal());
            item.setLiberacaoOrdemCompra(liberacao);
            ItemConfLibUsuOCEspecie espLib = getItemLibEspecie(conf, item.getEspecie());
            if (ToolMethods.isEquals(item.getLiberado(), (short) 0)) {
                // No species entry for this user, or a line value outside its inclusive range,
                // leaves the item unapproved.
                if (espLib != null && item.getValor() >= espLib.getValorMinimo() && item.getValor() <= espLib.getValorMaximo()) {
                    setLiberacaoItem(item, usuario);
                } else {
                    removerLiberacaoItem(item);
                }
            }
        }
    }

    /**
     * Reads the items from the record just attached to the order; an empty item list counts as
     * fully approved and yields 1.
     */
    private void verificarItensLiberacaoOrdemCompra(OrdemCompra oc) {
        Boolean liberada = true;
        List<LiberacaoOrdemCompraItem> itens = oc.getLiberacaoOrdemCompra().getItens();
        for (LiberacaoOrdemCompraItem item : itens) {
            if (ToolMethods.isEquals(item.getLiberado(), (short) 0)) {
                liberada = false;
                break;
            }
        }
        if (liberada) {
            oc.setLiberada((short) 1);
        } else if (oc.getLiberada() != null) {
            oc.setLiberada((short) 0);
        }
    }


    /**
     * Returns null for a null conf or when no entry's classification equals the given one; with
     * several matches any one may be returned.
     */
    public ItemConfLibOCClassificacao getItemLibClassificacao(ItemConfLibOrdemCompraUsuario conf, ClassificacaoOrdemCompra classificacaoOrdemCompra) {
        if (conf == null) {
            return null;
        }
        Optional<ItemConfLibOCClassificacao> found = conf.getItemClassificacao().stream().filter(i -> Objects.equals(i.getClassificacaoOC(), classificacaoOrdemCompra)).findAny();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * Same lookup as for classification, keyed by species; null conf or no equal species gives
     * null.
     */
    public ItemConfLibUsuOCEspecie getItemLibEspecie(ItemConfLibOrdemCompraUsuario conf, Especie especie) {
        if (conf == null) {
            return null;
        }
        Optional<ItemConfLibUsuOCEspecie> found = conf.getEspecieLiberacaoOrdemCompra().stream().filter(i -> Objects.equals(i.getEspecie(), especie)).findAny();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * The aggregate is 1 only when every item's flag equals 1, and an empty list also gives 1. A
     * null flag counts as not approved.
     */
    private void liberarOrdemCompra(LiberacaoOrdemCompra liberacao) {
        boolean val = true;
        for (LiberacaoOrdemCompraItem item : liberacao.getItens()) {
            val = val && Objects.equals(item.getLiberado(), (short) 1);
        }
        if (val) {
            liberacao.setLiberado((short) 1);
        } else {
            liberacao.setLiberado((short) 0);
        }
    }

    /**
     * Clears the approval together with its date, user and group link, so a later approval starts
     * from a blank item.
     */
    private void removerLiberacaoItem(LiberacaoOrdemCompraItem item) {
        item.setLiberado((short) 0);
        item.setDataLiberacao(null);
        item.setUsuario(null);
        item.setGrupoLibOrdemCompraItem(null);
    }

    /**
     * Stamps the approval with the current time and the approving user; the group link is left as
     * it is.
     */
    private void setLiberacaoItem(LiberacaoOrdemCompraItem item, Usuario usuario) {
        item.setLiberado((short) 1);
        item.setDataLiberacao(new Date());
        item.setUsuario(usuario);
    }

}
