/*
 * Reserves stock for an order's grade items in one of two ways: by building or adjusting
 * stock-center transfers toward a destination, or by writing stock off directly, assigning
 * manufacturing lots and centers to the order grades themselves. reservarEstoque is the entry
 * point. It checks the order situation, cancels reservations when the order flag is 0, and picks
 * the mode. Both paths append shortage messages to one shared warnings list, which becomes an
 * exception only in blocking mode. The transfer path aggregates quantities already in saved
 * transfers and quantities the order wants per grade-and-origin key, then creates or reduces
 * transfer grades by the difference.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatResEstoquePed;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.fenrevio.basementor.constants.enums.produto.EnumConstProdutoOpcoesOp;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque.HelperTransferenciaCentroEstoque;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class-level transaction settings: each call through the Spring proxy suspends any current
 * transaction and runs in a new read-only one.
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
class ServicePedidoReservaEstoque {

    /**
     * Queries open manufacturing-lot balances, whose returned order drives lot consumption in both
     * reservation paths.
     */
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    /**
     * Stateful helper: build must load a transfer before limparItensZerados and
     * normalizarDadosAntesSalvar act on it.
     */
    @Autowired
    HelperTransferenciaCentroEstoque helperTransf;

    /**
     * Builds the product's option set so reservarProduto can check the per-product reservation
     * option.
     */
    @Autowired
    HelperProduto helperProduto;

    /**
     * Assegura que os itens dos pedido estejam reservados (ou feita a baixa
     * efetiva de estoque).
     * <p>
     * Regras:
     * -> Só se assegura que o pedido tenha estoque suficiente para todos os itens.
     * -> Em caso de pedido com falta de estoque, então bloquear confirmação / gerar movimentação dependo da configuração do campo "tipoReservaEst"
     * <p>
     * Contempla reserva estoque por centro de estoque ou por lote de fabricação.
     */
    public void reservarEstoque(Pedido pedidoNew, CentroEstoque destino, Usuario usuario, EnumConstOpFatTipoReservaEstPedido tipoReservaEst) throws ExceptionInvalidState {
        // Filled by whichever path runs; outside blocking mode the messages are discarded once the
        // method returns.
        List<String> warnings = new LinkedList<>();
        // The validity check can itself clear transfers or cancel reservations before returning
        // false.
        if (!pedidoValidoParaReserva(pedidoNew)) {
            return;
        }

        // A reservation flag of 0 undoes any existing reservation instead of just skipping, so
        // turning the flag off releases stock.
        if (ToolMethods.isEquals((short) 0, pedidoNew.getReservarEstoque())) {
            cancelarReservas(pedidoNew);
            return;
        }

        // Every mode other than the two effective write-off modes is handled with transfers.
        if (!ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue(), pedidoNew.getModoReservaEstoque())
            && !ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA_PRODUTO.getValue(), pedidoNew.getModoReservaEstoque())
        ) {
            reservarEstoqueTransferencia(pedidoNew, destino, tipoReservaEst, warnings);
        } else {
            try {
                baixarEfetivamenteEstoque(pedidoNew, warnings, destino);
            } catch (ExceptionReflection ex) {
                TLogger.get(getClass()).error(ex);
                throw new ExceptionInvalidState("E.ERP.1180.002", new Object[]{
                    formatWarnings(warnings)
                });
            }
        }

        // Only the blocking mode turns shortages into an error; changes already made to the order
        // in memory are not reverted by this method.
        if (!warnings.isEmpty() && ToolMethods.isEquals(tipoReservaEst, EnumConstOpFatTipoReservaEstPedido.BLOQUEAR_CASO_QTD_INSUFICIENTE)) {
            throw new ExceptionInvalidState("E.ERP.1180.002", new Object[]{
                formatWarnings(warnings)
            });
        }
    }

    /**
     * Returns false to skip reservation. A blocked situation fully cancels reservations, including
     * the grade flags, while a situation that cancels titles only drops the transfers.
     */
    private boolean pedidoValidoParaReserva(Pedido pedidoNew) {
        if (ToolMethods.isEquals(pedidoNew.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            cancelarReservas(pedidoNew);
            return false;
        }

        if (pedidoNew.getSituacaoPedido().getCancelarTitulos() != null && pedidoNew.getSituacaoPedido().getCancelarTitulos().equals((short) 1)) {
            // Clearing empties the list instance the order held before it is replaced by a fresh
            // one.
            pedidoNew.getTransferencias().clear();
            pedidoNew.setTransferencias(new ArrayList<>());
            return false;
        }
        return true;
    }

    /**
     * Order matters: unsaved transfers are dropped first so they are not counted as already
     * reserved, then old quantities are collected from transfers and new ones from items before
     * the two are compared.
     */
    private void reservarEstoqueTransferencia(Pedido pedidoNew, CentroEstoque destino, EnumConstOpFatTipoReservaEstPedido tipoReservaEst, List<String> warnings) {
        removerTransferenciasNaoSalvas(pedidoNew);

        HashMap<String, ItemReserva> hash = new HashMap<>();
        buildHashTransf(hash, pedidoNew);
        buildHashItens(hash, pedidoNew);
        criarTransferencia(hash, pedidoNew, destino, warnings);
    }

    /**
     * Joins the messages, each followed by a newline; an empty list yields an empty string.
     */
    private String formatWarnings(List<String> warnings) {
        String st = "";
        for (String str : warnings) {
            st += str + "\n";
        }
        return st;
    }

    /**
     * Product, grade, company and center are each passed twice with the same value. With a center
     * given, every availability type is searched inside it; with none, only available centers are
     * searched. Only own centers and lot balances with quantity above zero count.
     */
    private List<SaldoEstoqueGeral> findSaldosPorLotesFabricacaoAbertos(GradeCor gradeCor, Empresa emp, CentroEstoque centroEstoque, Date dataPedido) {
        // A null grade leads to a null product, so both filters are passed as null.
        Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
        EnumConstCentroEstDisponibilidade disponibilidade;
        if (centroEstoque != null) {
            disponibilidade = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS;
        } else {
            disponibilidade = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL;
        }
        return serviceSaldoEstoque.findSaldoGradeCentroEstoqueLoteLista(
                produto,
                produto,
                gradeCor,
                gradeCor,
                dataPedido,
                emp,
                emp,
                null,
                centroEstoque,
                centroEstoque,
                disponibilidade,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD
        );
    }

    /**
     * Keeps only transfers with a positive identifier; ones with a null or non-positive id are
     * dropped so this run rebuilds them from scratch.
     */
    private void removerTransferenciasNaoSalvas(Pedido pedidoNew) {
        List<TransferenciaCentroEstoque> transferencias = new ArrayList<>();
        for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
            if (t.getIdentificador() != null && t.getIdentificador() > 0) {
                transferencias.add(t);
            }
        }
        pedidoNew.setTransferencias(transferencias);
    }

    /**
     * Adds each transfer grade quantity to qtdeOld under its key. The first grade seen for a key
     * fixes the entry's origin (taken from the transfer item), grade and movement date.
     */
    private void buildHashTransf(HashMap<String, ItemReserva> hash, Pedido pedidoNew) {
        if (pedidoNew.getTransferencias() == null) return;
        for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
            for (ItemTransfCentroEstoque i : t.getItemTransfCentroEstoque()) {
                for (GradeItemTransfCentroEstoque g : i.getGradeItemTransCentroEst()) {
                    String key = getKeyMap(g);

                    ItemReserva itemReserva;
                    if (hash.get(key) != null) {
                        itemReserva = hash.get(key);
                    } else {
                        itemReserva = new ItemReserva();
                        itemReserva.setCentroEstoqueOrigem(i.getOrigem());
                        itemReserva.setGradeCor(g.getGradeCor());
                        itemReserva.setDataMovimentacao(g.getDataTransferencia());
                        hash.put(key, itemReserva);
                    }
                    itemReserva.setQtdeOld(itemReserva.getQtdeOld() + g.getQuantidade());
                }
            }
        }
    }

    /**
     * Key format is "gradeId-originId", with a missing part left empty (grade 15 without origin
     * gives "15-"). Both overloads must keep this format so transfer grades and order grades land
     * on the same entry.
     */
    private String getKeyMap(GradeItemTransfCentroEstoque i) {
        String key = "";
        if (i.getGradeCor() != null) key += i.getGradeCor().getIdentificador();
        key += "-";
        if (i.getOrigem() != null) key += i.getOrigem().getIdentificador();
        return key;
    }

    /**
     * The origin part comes from the order item's stock center, matching the transfer grade's
     * origin in the other overload.
     */
    private String getKeyMap(GradeItemPedido i) {
        String key = "";
        if (i.getGradeCor() != null) key += i.getGradeCor().getIdentificador();
        key += "-";
        if (i.getItemPedido().getCentroEstoque() != null) key += i.getItemPedido().getCentroEstoque().getIdentificador();
        return key;
    }

    /**
     * NAO when the order is not flagged to reserve. In the two per-product modes, NAO also when
     * the product lacks the reservation option. Otherwise SIM.
     */
    private EnumConstantsMentorSimNao reservarProduto(Pedido pedidoNew, Produto produto) {
        if (!ToolMethods.isAffirmative(pedidoNew.getReservarEstoque())) {
            return EnumConstantsMentorSimNao.NAO;
        }
        if (ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA_PRODUTO.getValue(), pedidoNew.getModoReservaEstoque())
            || ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_TRANSFERENCIA_ESTOQUE_PRODUTO.getValue(), pedidoNew.getModoReservaEstoque())) {
            if (!CompOpcoes.isAffirmative(helperProduto.build(produto).getItens(), EnumConstProdutoOpcoesOp.RESERVAR_ESTOQUE_FATURAR_PRODUTO_DV)) {
                return EnumConstantsMentorSimNao.NAO;
            }
        }

        return EnumConstantsMentorSimNao.SIM;
    }

    /**
     * Adds to qtdeNew the quantity of each grade whose product should be reserved and whose own
     * flag is 1. New entries take the item's center as origin and the order's emission date.
     */
    private void buildHashItens(HashMap<String, ItemReserva> hash, Pedido pedidoNew) {
        for (ItemPedido i : pedidoNew.getItemPedido()) {
            for (GradeItemPedido g : i.getGradeItemPedido()) {
                // reservarProduto runs once per grade, so the product options are built again for
                // every grade.
                if (!ToolMethods.isEquals(reservarProduto(pedidoNew, g.getGradeCor().getProdutoGrade().getProduto()), EnumConstantsMentorSimNao.SIM)
                    || !ToolMethods.isEquals(g.getReservarEstoque(), (short) 1)) {
                    continue;
                }
                String key = getKeyMap(g);

                ItemReserva itemReserva;
                if (hash.get(key) != null) {
                    itemReserva = hash.get(key);
                } else {
                    itemReserva = new ItemReserva();
                    itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
                    itemReserva.setGradeCor(g.getGradeCor());
                    itemReserva.setDataMovimentacao(g.getItemPedido().getPedido().getDataEmissao());
                    hash.put(key, itemReserva);
                }

                if (itemReserva != null) {
                    itemReserva.setQtdeNew(itemReserva.getQtdeNew() + g.getQuantidade());
                }
            }
        }
    }

    /**
     * For each key, new minus old decides the action. With new 10 and old 7 the difference 3 is
     * drawn from lot balances; with new 5 and old 8 the difference -3 shrinks existing grades;
     * zero changes nothing.
     */
    private void criarTransferencia(HashMap<String, ItemReserva> hash, Pedido pedidoNew, CentroEstoque destino, List<String> warnings) {
        Set<String> set = hash.keySet();
        // One timestamp shared by every grade and every transfer created in this run, so the
        // same-day lookup below groups them all into one transfer.
        Date dataReserva = new Date();

        List<GradeItemTransfCentroEstoque> gradesTransDif = new ArrayList<>();

        for (String gc : set) {
            ItemReserva i = hash.get(gc);
            // Rounding to 6 decimals keeps float residue from subtraction from triggering a
            // transfer or a reduction.
            Double diferenca = ToolFormatter.arrredondarNumero((i.getQtdeNew() - i.getQtdeOld()), 6);

            if (diferenca > 0) {
                criarGradesTransferencias(
                    gradesTransDif,
                    i.getGradeCor(),
                    diferenca,
                    pedidoNew.getEmpresa(),
                    i.getCentroEstoqueOrigem(),
                    destino,
                    dataReserva,
                    warnings
                );
            } else if (diferenca < 0) {
                removerDiferenca(pedidoNew, i, diferenca);
            }
        }

        // Merges each new grade into the order's transfers: reuse a transfer on the same calendar
        // day (time ignored), else create and attach one.
        for (GradeItemTransfCentroEstoque gi : gradesTransDif) {
            Optional<TransferenciaCentroEstoque> foundTr = pedidoNew.getTransferencias().stream()
                .filter(i -> ToolMethods.isEquals(
                    ToolDate.dataSemHora(i.getDataTransferencia()),
                    ToolDate.dataSemHora(gi.getDataTransferencia()))
                )
                .findFirst();

            TransferenciaCentroEstoque tr;
            if (foundTr.isPresent()) {
                tr = foundTr.get();
            } else {
                tr = criarTransferencia(pedidoNew, dataReserva);
                pedidoNew.getTransferencias().add(tr);
            }

            // An item is shared only when destination, origin and product all match; the origin
            // here is the lot balance's center.
            Optional<ItemTransfCentroEstoque> foundItem = tr.getItemTransfCentroEstoque().stream()
                .filter(i
                    -> ToolMethods.isEquals(i.getDestino(), gi.getDestino())
                    && ToolMethods.isEquals(i.getOrigem(), gi.getOrigem())
                    && ToolMethods.isEquals(i.getProduto(), gi.getGradeCor().getProdutoGrade().getProduto())
                )
                .findFirst();

            ItemTransfCentroEstoque item;
            if (foundItem.isPresent()) {
                item = foundItem.get();
            } else {
                item = criarItemTransferencia(gi.getOrigem(), gi.getDestino(), gi.getGradeCor().getProdutoGrade().getProduto());
                tr.getItemTransfCentroEstoque().add(item);
            }

            // A grade with the same grade and lot just absorbs the quantity, and the new grade
            // object is discarded.
            Optional<GradeItemTransfCentroEstoque> foundGr = item.getGradeItemTransCentroEst().stream()
                .filter(i
                    -> ToolMethods.isEquals(i.getGradeCor(), gi.getGradeCor())
                    && ToolMethods.isEquals(i.getLoteFabricacao(), gi.getLoteFabricacao())
                )
                .findFirst();
            if (foundGr.isPresent()) {
                foundGr.get().setQuantidade(foundGr.get().getQuantidade() + gi.getQuantidade());
                continue;
            }

            // Links the new grade back to its item before attaching it, since criarGradeTransf
            // leaves that link unset.
            gi.setItemTransfCentroEst(item);
            item.getGradeItemTransCentroEst().add(gi);
        }

        // Each transfer is loaded into the helper before its cleanup calls, because the helper
        // works on the last built transfer.
        for (TransferenciaCentroEstoque transf : pedidoNew.getTransferencias()) {
            helperTransf.build(transf);
            helperTransf.limparItensZerados();
            helperTransf.normalizarDadosAntesSalvar();
        }

        // Drops transfers left with no items after the helper steps, for example after reductions
        // emptied them.
        pedidoNew.getTransferencias().removeIf(i -> i.getItemTransfCentroEstoque().isEmpty());
    }

    /**
     * Creates an empty transfer tied to the order and company; the caller adds the items.
     */
    private TransferenciaCentroEstoque criarTransferencia(Pedido ped, Date dataTransferencia) {
        TransferenciaCentroEstoque tr = new TransferenciaCentroEstoque();
        tr.setDataCadastro(new Date());
        tr.setDataTransferencia(dataTransferencia);
        tr.setEmpresa(ped.getEmpresa());
        tr.setPedido(ped);
        return tr;
    }

    private ItemTransfCentroEstoque criarItemTransferencia(CentroEstoque origem, CentroEstoque destino, Produto produto) {
        ItemTransfCentroEstoque it = new ItemTransfCentroEstoque();
        it.setProduto(produto);
        it.setDestino(destino);
        it.setOrigem(origem);
        return it;
    }

    /**
     * diferenca is negative. Each transfer grade with the same grade, from any transfer or origin,
     * absorbs it in list order. With -5 and grades of 3 and 4, the first becomes 0 and carries -2,
     * and the second ends at 2. The break leaves only the current grade list, but diferenca is
     * then 0, so later grades get 0 added and stay unchanged.
     */
    private void removerDiferenca(Pedido pedidoNew, ItemReserva item, Double diferenca) {
        for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
            for (ItemTransfCentroEstoque it : t.getItemTransfCentroEstoque()) {
                List<GradeItemTransfCentroEstoque> found = it.getGradeItemTransCentroEst().stream()
                    .filter(i -> ToolMethods.isEquals(i.getGradeCor(), item.getGradeCor()))
                    .collect(Collectors.toList());
                for (GradeItemTransfCentroEstoque g : found) {
                    g.setQuantidade(g.getQuantidade() + diferenca);
                    if (g.getQuantidade() >= 0) {
                        diferenca = 0d;
                        break;
                    } else {
                        diferenca = g.getQuantidade();
                        g.setQuantidade(0d);
                    }
                }
            }
        }
    }

    /**
     * This mode uses no transfers, so they are cleared. A given center overrides each item's
     * center before its grades are split across lots.
     */
    private void baixarEfetivamenteEstoque(Pedido pedidoNew, List<String> warnings, CentroEstoque centroEstoque) throws ExceptionReflection {
        pedidoNew.getTransferencias().clear();
        for (ItemPedido item : pedidoNew.getItemPedido()) {
            if (centroEstoque != null) {
                item.setCentroEstoque(centroEstoque);
            }
            // New grades are gathered apart and appended after the loop, because adding to the
            // list while iterating it would throw ConcurrentModificationException.
            List novasGrades = new LinkedList();
            for (GradeItemPedido gr : item.getGradeItemPedido()) {
                if (!ToolMethods.isEquals(reservarProduto(pedidoNew, gr.getGradeCor().getProdutoGrade().getProduto()), EnumConstantsMentorSimNao.SIM)
                    || !ToolMethods.isEquals(gr.getReservarEstoque(), (short) 1)) {
                    continue;
                }
                // A grade that already has both a center and a lot is taken as reserved and is not
                // split again.
                if (gr.getCentroEstoque() == null || gr.getLoteFabricacao() == null) {
                    reservarGradeItem(novasGrades, item, gr, pedidoNew.getEmpresa(), warnings, item.getCentroEstoque());
                }
                // Every eligible grade is marked as physically moved, including already reserved
                // ones and ones left short.
                gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());
            }
            item.getGradeItemPedido().addAll(novasGrades);
        }
    }

    /**
     * Turns a needed quantity into transfer grades by consuming lot balances in the order
     * returned. Needing 10 from lots of 4 and 3 yields grades of 4 and 3 plus a warning for 3.
     * Needing 5 from a lot of 8 yields one grade of 5.
     */
    private void criarGradesTransferencias(List<GradeItemTransfCentroEstoque> gradesTransDif,
                                           GradeCor grade,
                                           Double quantidade,
                                           Empresa emp,
                                           CentroEstoque origem,
                                           CentroEstoque destino,
                                           Date dataPedido,
                                           List<String> warnings) {

        List<SaldoEstoqueGeral> saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade, emp, origem, dataPedido);
        // No balance at all: the whole quantity is reported missing and nothing is created.
        if (saldosLotes.isEmpty()) {
            warnings.add("Produto sem estoque: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getIdentificador() + "-" + grade.getProdutoGrade().getProduto().getNome() + " - Quantidade Faltante: " + quantidade);
            return;
        }

        // consome os saldos dos lotes em ordem até cobrir a quantidade
        int i = 0;
        double qtdRemas = quantidade;
        do {
            SaldoEstoqueGeral sal = saldosLotes.get(i);
            double qtdTransf;
            if (qtdRemas > sal.getQuantidade()) {
                qtdRemas -= sal.getQuantidade();
                qtdTransf = sal.getQuantidade();
            } else {
                qtdTransf = qtdRemas;
                qtdRemas = 0;
            }

            // The origin is the balance's own center, which differs from the requested origin when
            // none was given and all available centers were searched.
            gradesTransDif.add(criarGradeTransf(sal.getCentroEstoque(), destino, grade, sal.getLoteFabricacao(), sal.getValorMedio(), qtdTransf, emp, dataPedido));

            i++;
            // Checked after the increment so get(i) never runs past the list; the partial grades
            // already added are kept.
            if (qtdRemas > 0 && i >= saldosLotes.size()) {
                warnings.add("Produto sem estoque suficiente: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getIdentificador() + "-" + grade.getProdutoGrade().getProduto().getNome() + " - Quantidade Faltante: " + qtdRemas);
                return;
            }

        } while (qtdRemas > 0);
    }

    /**
     * Builds one unattached transfer grade; criarTransferencia later links it to an item.
     */
    private GradeItemTransfCentroEstoque criarGradeTransf(
        CentroEstoque centroEstoqueOrig,
        CentroEstoque centroEstoqueDest,
        GradeCor grade,
        LoteFabricacao loteFabricacao,
        Double valorMedio,
        double qtdTransf,
        Empresa emp,
        Date dataPedido) {
        GradeItemTransfCentroEstoque gr = new GradeItemTransfCentroEstoque();
        gr.setDataTransferencia(dataPedido);
        gr.setGradeCor(grade);
        gr.setLoteFabricacao(loteFabricacao);
        gr.setOrigem(centroEstoqueOrig);
        gr.setDestino(centroEstoqueDest);
        gr.setQuantidade(qtdTransf);
        gr.setEmpresa(emp);
        return gr;
    }

    /**
     * Clears all transfers and marks every grade as not physically moved, whatever its reservation
     * flags.
     */
    private void cancelarReservas(Pedido pedidoNew) {
        pedidoNew.getTransferencias().clear();
        for (ItemPedido item : pedidoNew.getItemPedido()) {
            for (GradeItemPedido gr : item.getGradeItemPedido()) {
                gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
            }
        }
    }

    /**
     * Splits one order grade across lots in place. With quantity 10 and lots of 6 and 5, the
     * original grade gets the first lot with 6, and a clone holding 4 is added to novasGrades and
     * then given the second lot with 4.
     */
    private void reservarGradeItem(List novasGrades, ItemPedido item, GradeItemPedido grade, Empresa emp, List<String> warnings, CentroEstoque centroEstoque) throws ExceptionReflection {
        // The current time serves both as the balance query date and as the movement date written
        // to each grade.
        Date dataMov = new Date();
        List<SaldoEstoqueGeral> saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade.getGradeCor(), emp, centroEstoque, dataMov);
        // With no balances the grade keeps no lot or center, yet the caller still marks it as
        // physically moved.
        if (saldosLotes.isEmpty()) {
            warnings.add("Produto sem estoque: " + grade.getGradeCor().getCor() + " / " + grade.getGradeCor().getProdutoGrade().getProduto().getIdentificador()
                + "-" + grade.getGradeCor().getProdutoGrade().getProduto().getNome() + " - Quantidade Faltante: " + grade.getQuantidade());
            return;
        }

        // distribui a quantidade entre os lotes, clonando a grade para o restante
        int i = 0;
        double qtdRemas = grade.getQuantidade();
        do {
            SaldoEstoqueGeral sal = saldosLotes.get(i);
            double qtdTransf;
            if (qtdRemas > sal.getQuantidade()) {
                qtdRemas -= sal.getQuantidade();
                qtdTransf = sal.getQuantidade();
            } else {
                qtdTransf = qtdRemas;
                qtdRemas = 0;
            }

            grade.setLoteFabricacao(sal.getLoteFabricacao());
            grade.setCentroEstoque(sal.getCentroEstoque());
            grade.setDataMovimentacao(dataMov);
            grade.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());
            grade.setEmpresa(emp);
            grade.setQuantidade(qtdTransf);

            i++;
            // From here grade points to the clone, so the next iteration assigns the next lot to
            // the remainder, not to the original.
            if (qtdRemas > 0) {
                grade = ToolClone.clone(grade);
                grade.setQuantidade(qtdRemas);
                grade.setItemPedido(item);
                novasGrades.add(grade);
            }

            // On a shortage the clone holding the uncovered remainder is already in novasGrades,
            // so it is still appended to the item.
            if (qtdRemas > 0 && i >= saldosLotes.size()) {
                warnings.add("Produto sem estoque: " + grade.getGradeCor().getCor() + " / " + grade.getGradeCor().getProdutoGrade().getProduto().getIdentificador()
                    + "-" + grade.getGradeCor().getProdutoGrade().getProduto().getNome() + " - Quantidade Faltante: " + qtdRemas);
                return;
            }
        } while (qtdRemas > 0);
    }

    /**
     * Per-key totals: qtdeOld is what saved transfers already hold, qtdeNew is what the order now
     * wants. Lombok generates equality from all fields.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    static class ItemReserva {
        private GradeCor gradeCor;
        private Double qtdeOld;
        private Double qtdeNew;
        private CentroEstoque centroEstoqueOrigem;
        private Date dataMovimentacao;

        /**
         * Quantities start at zero so the first addition in the build methods never unboxes a
         * null.
         */
        public ItemReserva() {
            this.qtdeOld = 0d;
            this.qtdeNew = 0d;
        }
    }
}
