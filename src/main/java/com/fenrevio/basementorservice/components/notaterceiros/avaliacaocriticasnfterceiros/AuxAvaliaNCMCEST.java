/*
 * Checks, item by item, whether the NCM code, the NCM EX-TIPI exception code and the CEST code on
 * a third-party invoice agree with the same item on the NF-e document, and produces a mural
 * message for each disagreement. avaliarProdutos loads the service configuration and pairs each
 * supplier mapping entry with one item from each invoice. It then hands each pair to
 * compareNCMsCESTs, which runs the three checks in a fixed order. Each check is switched on by its
 * own boolean setting, builds a key, a message and a title, and passes the result to the inherited
 * addMsg, which stores it in the shared mensagensMural list.
 */
package com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros;

import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsAvaliacaoCriticaNFTerc;
import com.fenrevio.basementor.constants.enums.mensagemmuralusuario.EnumConstMensagemChaveMural;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.mensagemmural.HelperMensagemMural;
import com.fenrevio.basementorservice.service.impl.mensagemmural.ServiceMensagemMuralImpl;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Optional;

/**
 * Inherits the collected message list, the cached recipients and priority, and the text and
 * comparison helpers from AuxBaseAvalia.
 */
class AuxAvaliaNCMCEST extends AuxBaseAvalia {

    /**
     * Builds the mural message object for every check; it is the helper received as
     * helperTarefasUsuarios.
     */
    final HelperMensagemMural helperMsgUsuarios;

    public AuxAvaliaNCMCEST(
            HelperConfigServicos helperConfigServicos, HelperMensagemMural helperTarefasUsuarios,
            ServicePrioridadeMarketingImpl servicePrioridadeMarketing, ServiceUsuarioImpl serviceUsuario,
            ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl, CompOBSDinamica compObsDinamica, ServiceMensagemMuralImpl serviceMensagemMuralImpl
    ) {
        super(servicePrioridadeMarketing, serviceUsuario, helperConfigServicos, serviceMensagemMuralImpl, serviceObjectObsDinamicaImpl, compObsDinamica);
        this.helperMsgUsuarios = helperTarefasUsuarios;
    }

    /**
     * Returns the inherited mensagensMural list itself, so a later call on the same instance
     * clears what an earlier call returned. A mapping entry whose item is missing from either
     * invoice produces no message.
     */
    List<MensagemMural> avaliarProdutos(
            NotaFiscalTerceiros nf, NFeNotaFiscalPropria nfNota, List<DeParaFornecedorItem> dados, ConfigServicos configServicos
    ) throws ExceptionInvalidData {
        // Clearing first keeps messages from a previous invoice out of this result, and it limits
        // addMsg's in-run duplicate check to this invoice.
        mensagensMural.clear();
        // Must run before any check, because the flags, message ids, titles and the recipient and
        // priority ids are all read through this helper.
        helperConfigServicos.build(configServicos);
        for (DeParaFornecedorItem item : dados) {
            // Pairs the mapping with the third-party item whose product identifier equals the
            // mapping's input product identifier; if several match, only the first is used.
            Optional<ItemNotaTerceiros> foundItemNotaTerc
                    = nf.getItemNotaTerceiros()
                    .stream()
                    .filter(i -> ToolMethods.isEquals(
                                    i.getProduto().getIdentificador(),
                                    item.getProdutoEntrada().getIdentificador()
                            )
                    )
                    .findFirst();
            // Pairs the mapping with the NF-e item whose product code equals the mapping's code,
            // again taking only the first match.
            Optional<NFeNotaFiscalPropriaItem> foundNFItem
                    = nfNota.getItens()
                    .stream()
                    .filter(i -> ToolMethods.isEquals(
                                    i.getProduto().getCodigo(),
                                    item.getCodigo()
                            )
                    )
                    .findFirst();
            compareNCMsCESTs(nf, foundItemNotaTerc, foundNFItem);
        }
        return mensagensMural;
    }

    /**
     * Runs the NCM, EX-TIPI and CEST checks for one matched pair, in that order, so up to three
     * messages may be added per item. Nothing is checked when either side is absent.
     */
    private void compareNCMsCESTs(
            NotaFiscalTerceiros nf,
            Optional<ItemNotaTerceiros> foundItemNotaTerc,
            Optional<NFeNotaFiscalPropriaItem> foundNFItem
    ) throws ExceptionInvalidData {
        if (!foundItemNotaTerc.isPresent()) {
            return;
        }
        if (!foundNFItem.isPresent()) {
            return;
        }

        // A third-party item without an NCM compares as empty text, and isEquals also treats null
        // as empty, so an NCM missing on both sides raises nothing.
        String ncm1 = "";
        if (foundItemNotaTerc.get().getNcm() != null) {
            ncm1 = foundItemNotaTerc.get().getNcm().getCodigo();
        }
        String ncm2 = foundNFItem.get().getProduto().getNcm();
        gerarMsgNCM(nf, foundItemNotaTerc.get().getProduto(), ncm1, ncm2);

        // The exception code comes from the product's NCM exception rule on the third-party side
        // and from the extipi field on the NF-e side.
        String ncmRegraTipi1 = "";
        if (foundItemNotaTerc.get().getProduto().getRegraExcecaoNCM() != null) {
            ncmRegraTipi1 = foundItemNotaTerc.get().getProduto().getRegraExcecaoNCM().getCodigo();
        }
        String ncmRegraTipi2 = foundNFItem.get().getProduto().getExtipi();
        gerarMsgRegraExIPINCM(nf, foundItemNotaTerc.get().getProduto(), ncmRegraTipi1, ncmRegraTipi2);

        // CEST is read from the third-party item itself, but on the NF-e side from the product's
        // codigoEspecificadorSituacaoTributaria field.
        String cest1 = "";
        if (foundItemNotaTerc.get().getCest() != null) {
            cest1 = foundItemNotaTerc.get().getCest().getCodigo();
        }
        String cest2 = foundNFItem.get().getProduto().getCodigoEspecificadorSituacaoTributaria();
        gerarMsgCEST(nf, foundItemNotaTerc.get().getProduto(), cest1, cest2);

    }

    /**
     * Adds a message only when AVALIAR_NCM_PRODUTOS is true and the codes differ under isEquals;
     * for example 12345678 against 12345679 adds one, while null against empty adds none.
     */
    private void gerarMsgNCM(NotaFiscalTerceiros nf, Produto produto, String ncm1, String ncm2) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_NCM_PRODUTOS.getChave());
        if (!ret) {
            return;
        }
        if (isEquals(ncm1, ncm2)) {
            return;
        }
        // The key joins the NCM mural key, sub-key 001, the supplier CNPJ and the product
        // identifier with dots. As a result, addMsg keeps at most one message per supplier and
        // product.
        String chaveNCM = "001";
        String chave = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_NCM_MURAL.getValue()
                + "." + chaveNCM
                + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj()
                + "." + produto.getIdentificador();

        // A configured observation id, when it resolves, replaces the default text. Otherwise
        // msg_inconsistencia_nf_terc_ncm is filled with CNPJ, product, both codes, series, number
        // and company, in that order.
        String message = getMessage(
                helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_NCM_PRODUTOS.getChave()),
                nf, "msg_inconsistencia_nf_terc_ncm",
                nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(),
                produto, ncm1, ncm2, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa()
        );
        // The configured title is used when it has text; otherwise the default text registered
        // under this setting key.
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_NCM_PRODUTOS.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);
        // Recipient, priority and scheduled users come from the base class, fetched once from the
        // configured ids.
        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(
                nf,
                getUsuarioResponsavel(),
                getPrioridadeMarketing(),
                chave,
                message,
                title,
                EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_NCM_MURAL,
                getUsuariosAgendamentos()));
    }

    /**
     * Same flow as gerarMsgNCM, gated by AVALIAR_CEST and keyed with the CEST mural key and
     * sub-key 002.
     */
    private void gerarMsgCEST(NotaFiscalTerceiros nf, Produto produto, String cest1, String cest2) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_CEST.getChave());
        if (!ret) {
            return;
        }
        if (isEquals(cest1, cest2)) {
            return;
        }

        String chaveCEST = "002";
        String chave = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_CEST_MURAL.getValue()
                + "." + chaveCEST
                + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj()
                + "." + produto.getIdentificador();

        String message = getMessage(
                helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_CEST.getChave()),
                nf, "msg_inconsistencia_nf_terc_cest",
                nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(),
                produto, cest1, cest2, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa()
        );
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_CEST.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);
        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(
                nf,
                getUsuarioResponsavel(),
                getPrioridadeMarketing(),
                chave,
                message,
                title,
                EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_CEST_MURAL,
                getUsuariosAgendamentos()));
    }

    /**
     * Same flow as gerarMsgNCM for the exception codes, gated by AVALIAR_NCM_EX_PRODUTOS and keyed
     * with sub-key 001 under the EX-TIPI mural key.
     */
    private void gerarMsgRegraExIPINCM(NotaFiscalTerceiros nf, Produto produto, String ncmRegraTipi1, String ncmRegraTipi2) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_NCM_EX_PRODUTOS.getChave());
        if (!ret) {
            return;
        }

        // The values normalised here are the ones compared and also the ones placed in the
        // message.
        ncmRegraTipi1 = ToolMethods.emptyIfNull(ncmRegraTipi1);
        ncmRegraTipi2 = ToolMethods.emptyIfNull(ncmRegraTipi2);
        if (isEquals(ncmRegraTipi1, ncmRegraTipi2)) {
            return;
        }
        String chaveNCM = "001";
        String chave = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_NCM_EX_MURAL.getValue()
                + "." + chaveNCM
                + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj()
                + "." + produto.getIdentificador();

        String message = getMessage(
                helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_NCM_EX_PRODUTOS.getChave()),
                nf, "msg_inconsistencia_nf_terc_ncm_ex",
                nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(),
                produto, ncmRegraTipi1, ncmRegraTipi2, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa()
        );
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_NCM_EX_PRODUTOS.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);
        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(
                nf,
                getUsuarioResponsavel(),
                getPrioridadeMarketing(),
                chave,
                message,
                title,
                EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_NCM_EX_MURAL,
                getUsuariosAgendamentos()));
    }


}
