/*
 * Works out purchase needs for a customer order by comparing, for each grade-color, the quantity
 * ordered with what stock transfers already reserve and what existing needs already cover. The
 * public method first applies the order's situation rules and the create flag. It then fills one
 * map from three builders (order items, existing needs, transfers) and turns each map entry into
 * either a new need or a cut to existing ones. Needs left at zero or below are then dropped. All
 * results are written into the Pedido's own need list and situation; nothing is saved from here.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.EmailGrupoNecCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.Data;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a read-only transaction; the code below only changes the in-memory
 * order objects passed in.
 */
@Service
@Transactional(readOnly = true)
public class ServicePedidoNecessidadeCompra {

    /**
     * The checks run in a fixed order: a blocked stock reservation cancels and stops, a flag other
     * than SIM stops, a filled expedition stops, and a cancel-titles situation cancels but still
     * goes on to regenerate.
     */
    public void criarNecessidadeCompras(Pedido pedidoNew, EnumConstantsMentorSimNao criarNecCompras, SituacaoPedidos sitGerarNec, Usuario usuario,
                                        CentroCusto centroCusto, SituacaoNecessidadeCompra sitNecCompra) {

        //CASO A SITUAÇÃO ESTEJA CONFIGURADA PARA NÃO SER PERMITIDO RESERVAR ESTOQUE, AS NECESSIDADES DE COMPRA DEVEM SER CANCELADAS
        if (pedidoNew.getSituacaoPedido() != null && pedidoNew.getSituacaoPedido().getBloqueioReservaEstoque().equals((short) 1)) {
            cancelarNecComprasSePossivel(pedidoNew);
            return;
        }

        if (criarNecCompras != EnumConstantsMentorSimNao.SIM) {
            return;
        }

        // VERIFICA SE A EXPEDIÇÃO FOI PREENCHIDA, SE NÃO ESTIVER VAZIA NÃO SÃO GERADAS NECESSIDADES DE COMPRA.
        if (pedidoNew.getExpedicao() != null && !pedidoNew.getExpedicao().isEmpty()) {
            return;
        }

        // Unlike the block above, this does not return. Needs removed here are no longer in the
        // list when buildHashNecessidade runs, so their quantities are not counted as covered.
        if (pedidoNew.getSituacaoPedido() != null && pedidoNew.getSituacaoPedido().getCancelarTitulos() != null && pedidoNew.getSituacaoPedido().getCancelarTitulos().equals((short) 1)) {
            cancelarNecComprasSePossivel(pedidoNew);
        }

        // One entry per GradeCor gathers ordered, reserved and already-needed quantities; entries
        // merge whenever HashMap finds two GradeCor keys equal.
        HashMap<GradeCor, ItemReservaNecessidade> hash = new HashMap<>();

        // Items are read first, so for a grade found in both items and transfers the origin stock
        // center and date come from the order item, not the transfer.
        buildHashItens(hash, pedidoNew);
        buildHashNecessidade(hash, pedidoNew);
        buildHashTransf(hash, pedidoNew);

        gerarNecessidades(pedidoNew, hash, usuario, centroCusto, sitNecCompra);

        limparNecessidadesVazias(pedidoNew);

        // The order moves to the given situation only when at least one need survives the cleanup
        // above.
        if (pedidoNew.getNecessidadesCompra().size() > 0 && sitGerarNec != null) {
            pedidoNew.setSituacaoPedido(sitGerarNec);
        }

    }

    /**
     * Adds every transfer grade quantity to the entry's reserved total; an entry created here
     * takes the transfer's origin center and transfer date.
     */
    private void buildHashTransf(HashMap<GradeCor, ItemReservaNecessidade> hash, Pedido pedidoNew) {

        if (pedidoNew.getTransferencias() == null) {
            return;
        }

        for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {

            for (ItemTransfCentroEstoque i : t.getItemTransfCentroEstoque()) {

                for (GradeItemTransfCentroEstoque g : i.getGradeItemTransCentroEst()) {

                    ItemReservaNecessidade itemReserva;

                    if (hash.get(g.getGradeCor()) != null) {

                        itemReserva = hash.get(g.getGradeCor());

                    } else {

                        itemReserva = new ItemReservaNecessidade();

                        itemReserva.setCentroEstoqueOrigem(i.getOrigem());
                        itemReserva.setGradeCor(g.getGradeCor());
                        itemReserva.setDataMovimentacao(g.getDataTransferencia());

                        hash.put(g.getGradeCor(), itemReserva);
                    }

                    itemReserva.setQtdeReservada(itemReserva.getQtdeReservada() + g.getQuantidade());

                }

            }
        }

    }

    /**
     * Sums the need quantity of every need already on the order; entries first created here carry
     * no origin center or date.
     */
    private void buildHashNecessidade(HashMap<GradeCor, ItemReservaNecessidade> hash, Pedido pedidoNew) {

        if (pedidoNew.getNecessidadesCompra() == null) {
            return;
        }

        for (NecessidadeCompra g : pedidoNew.getNecessidadesCompra()) {

            ItemReservaNecessidade itemReserva;

            if (hash.get(g.getGradeCor()) != null) {

                itemReserva = hash.get(g.getGradeCor());

            } else {

                itemReserva = new ItemReservaNecessidade();

                itemReserva.setGradeCor(g.getGradeCor());

                hash.put(g.getGradeCor(), itemReserva);
            }

            itemReserva.setQtdeNecessidade(itemReserva.getQtdeNecessidade() + g.getQuantidadeNecessidade());

        }

    }

    /**
     * Only grade lines whose physical movement flag is not affirmative add to the ordered
     * quantity; physically moved lines are left out of the demand.
     */
    private void buildHashItens(HashMap<GradeCor, ItemReservaNecessidade> hash, Pedido pedidoNew) {

        for (ItemPedido i : pedidoNew.getItemPedido()) {

            for (GradeItemPedido g : i.getGradeItemPedido()) {

                if (!ToolMethods.isAffirmative(g.getMovimentacaoFisica())) {

                    ItemReservaNecessidade itemReserva;

                    if (hash.get(g.getGradeCor()) != null) {

                        itemReserva = hash.get(g.getGradeCor());

                    } else {

                        itemReserva = new ItemReservaNecessidade();

                        itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
                        itemReserva.setGradeCor(g.getGradeCor());
                        itemReserva.setDataMovimentacao(g.getItemPedido().getPedido().getDataEmissao());

                        hash.put(g.getGradeCor(), itemReserva);
                    }

                    itemReserva.setQuantidade(itemReserva.getQuantidade() + g.getQuantidade());
                }

            }

        }

    }

    private void gerarNecessidades(Pedido pedidoNew, HashMap<GradeCor, ItemReservaNecessidade> hash, Usuario usuario, CentroCusto centroCusto, SituacaoNecessidadeCompra sitNecCompra) {

        Set<GradeCor> keys = hash.keySet();

        for (GradeCor key : keys) {

            ItemReservaNecessidade item = hash.get(key);

            // Shortfall is ordered minus reserved minus already needed. Example: 10 ordered, 3 in
            // transfers, 4 in needs gives 3, so a new need of 3 is made; 5 ordered, 3 reserved, 4
            // needed gives -2, and existing needs are cut by 2.
            Double qtdNecessidade = item.getQuantidade() - item.getQtdeReservada() - item.getQtdeNecessidade();

            if (qtdNecessidade > 0.) {

                criarNecessidade(pedidoNew, key, usuario, qtdNecessidade, centroCusto, sitNecCompra);

            } else {
                // A zero or negative value goes here; a zero changes nothing.
                removerQtdNecessidade(pedidoNew, qtdNecessidade);
            }

        }

    }

    /**
     * Builds a new automatic, normal-type need for the shortfall and appends it to the order's
     * list, so later removerQtdNecessidade calls in the same loop can also reduce it.
     */
    private void criarNecessidade(Pedido pedidoNew, GradeCor grade, Usuario usuario, Double quantidade, CentroCusto centroCusto, SituacaoNecessidadeCompra sitNecCompra) {

        NecessidadeCompra n = new NecessidadeCompra();

        n.setDataCadastro(new Date());
        n.setEmpresa(pedidoNew.getEmpresa());
        n.setDataNecessidade(new Date());

        n.setDesativarNecessidade(EnumConstantsMentorSimNao.NAO.getValue());
        n.setObservacao("Necessidade Gerada a partir de um Pedido Clientes");
        n.setGradeCor(grade);
        n.setUsuarioSolicitante(usuario);
        // The operation nature comes from the product's item type through the grade-color's
        // product grade.
        n.setNaturezaOperacao(n.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());

        n.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
        n.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
        n.setEstoqueMinimo(0.0);
        n.setEstoqueRessuprimento(0.0);
        n.setEstoqueMaximo(0.0);
        n.setEstoque(0.0);
        n.setQuantidadeComprada(0.);
        n.setQuantidadeNecessidadeGerada(0.0);

        // Both the additional and the needed quantity start at the shortfall; the stock and
        // purchase fields start at zero.
        n.setQuantidadeAdicional(quantidade);
        n.setQuantidadeNecessidade(quantidade);

        n.setPedido(pedidoNew);

        // The requesting user's main email is attached to the need only when it is non-null and
        // not blank.
        String emailUsuaio = usuario.getUsuarioBasico().getPessoa().getComplemento().getEmailPrincipal();
        if (emailUsuaio != null && emailUsuaio.trim().length() > 0) {

            EmailGrupoNecCompra email = new EmailGrupoNecCompra();
            email.setNecessidadeCompra(n);
            email.setEmail(emailUsuaio);

            n.getEmailGrupoNecCompra().add(email);
        }

        n.setCentroCusto(centroCusto);
        n.setSituacaoNecessidadeCompra(sitNecCompra);

        pedidoNew.getNecessidadesCompra().add(n);

    }

    /**
     * Spreads a surplus over the order's needs in list order, whatever their grade-color. Example
     * with -3 and needs of 2 and 5: the first becomes -1, is set to 0 and -1 carries on; the
     * second becomes 4 and the loop stops.
     */
    private void removerQtdNecessidade(Pedido pedidoNew, Double qtdNecessidade) {

        for (NecessidadeCompra g : pedidoNew.getNecessidadesCompra()) {

            g.setQuantidadeNecessidade(g.getQuantidadeNecessidade() + qtdNecessidade);

            if (g.getQuantidadeNecessidade() >= 0.) {
                qtdNecessidade = 0.0;
                break;
            } else {
                qtdNecessidade = g.getQuantidadeNecessidade();
                g.setQuantidadeNecessidade(0.0);
            }

        }
    }

    private void limparNecessidadesVazias(Pedido pedidoNew) {

        // Removes needs at zero or below, including those emptied by removerQtdNecessidade.
        pedidoNew.getNecessidadesCompra().removeIf(i -> i.getQuantidadeNecessidade() <= 0.);

    }

    /**
     * Collects first and removes afterwards, so the list is not changed while it is being
     * iterated; only needs whose generated quotation item is set are removed.
     */
    private void cancelarNecComprasSePossivel(Pedido pedidoNew) {

        List temp = new LinkedList();

        for (NecessidadeCompra n : pedidoNew.getNecessidadesCompra()) {

            if ((n.getItemCotacaoCompraGerada() != null)) {
                temp.add(n);
            }

        }

        pedidoNew.getNecessidadesCompra().removeAll(temp);

    }

    /**
     * Lombok generates the accessors; one instance holds the running totals for a single GradeCor.
     */
    @Data
    static class ItemReservaNecessidade {

        private GradeCor gradeCor;
        /**
         * The totals start at 0.0 so the first addition in each builder works on a number, not
         * null.
         */
        private Double qtdeNecessidade = 0.0;
        private Double qtdeReservada = 0.0;
        private Double quantidade = 0.0;
        private CentroEstoque centroEstoqueOrigem;
        private Date dataMovimentacao;

    }

}
