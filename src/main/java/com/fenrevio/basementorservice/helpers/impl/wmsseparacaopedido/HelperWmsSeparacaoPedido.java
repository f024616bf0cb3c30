/*
 * Builds the boxes used when separating a WMS order and keeps their weight, volume and item
 * totals. A separation is bound to the calling thread by build and read back by get.
 * calcularTotalizadores first totals each box from its conferred grades, then sums the boxes and
 * copies the order totals to get the percent conferred. getSugestaoEmbalagens creates numbered
 * empty boxes from the order items' packaging and fills them grade by grade, either by plain
 * quantity or by stock balances that carry lot and address, depending on a WMS option.
 * getEmbalagem turns one production package into a box, and the last methods number and sort
 * boxes.
 */
package com.fenrevio.basementorservice.helpers.impl.wmsseparacaopedido;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstTipoSugestaoEmbWms;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemEmb;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsPedidoItemReserva;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.CompTotaisItemGradesAdp;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.helpers.impl.wmspedido.HelperWmsPedido;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOWmsSeparacaoPedido;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperWmsSeparacaoPedido implements AbstractHelper<WmsSeparacaoPedido> {

    /**
     * Held per thread because the component is a Spring singleton shared across requests; build
     * must run on the same thread before get or the no-argument calcularTotalizadores, otherwise
     * get returns null.
     */
    private final ThreadLocal<WmsSeparacaoPedido> wmsSeparacao = new ThreadLocal<>();
    @Autowired
    ServiceLoteFabricacaoImpl serviceLote;
    @Autowired
    CompTotaisItemGradesAdp compTotalizadoresItem;
    @Autowired
    ServiceWmsEnderecoImpl serviceWmsEnd;
    @Autowired
    HelperWmsPedido helperPedido;
    @Autowired
    HelperWmsOpcoes helperWmsOpcoes;
    @Autowired
    CompEstoqueDisponibilidade compEstoqueDisponibilidade;

    @Override
    public HelperWmsSeparacaoPedido build(WmsSeparacaoPedido wmsSaidaEstoque) {
        this.wmsSeparacao.set(wmsSaidaEstoque);
        return this;
    }

    @Override
    public WmsSeparacaoPedido get() {
        return wmsSeparacao.get();
    }

    /**
     * Works on the separation bound by build, so that call must come first on this thread.
     */
    public void calcularTotalizadores() {
        WmsSeparacaoPedido wmsSeparacao = this.wmsSeparacao.get();
        double volumeTotal = 0, pesoTotal = 0, quantidadeConf = 0;
        // Per-box totals are recomputed before summing, so the sums below reflect each box's
        // current gradesConf rather than stale values.
        calcularTotalizadores(wmsSeparacao.getEmbalagens());
        for (WmsSeparacaoPedidoEmb emb : wmsSeparacao.getEmbalagens()) {
            pesoTotal += emb.getPesoUtilizado();
            volumeTotal += emb.getVolumeUtilizado();
            quantidadeConf += emb.getQuantidadeItens();
            // Sets the back-reference from each box to its separation.
            emb.setSeparacaoPedido(wmsSeparacao);
        }
        wmsSeparacao.setPesoTotalConf(pesoTotal);
        wmsSeparacao.setVolumeTotaConf(volumeTotal);
        wmsSeparacao.setQuantidadeTotalConf(quantidadeConf);
        // Expected totals come from the order itself; the Conf fields above come from what was
        // packed.
        wmsSeparacao.setPesoTotal(wmsSeparacao.getPedidoWms().getPesoTotal());
        wmsSeparacao.setVolumeTotal(wmsSeparacao.getPedidoWms().getVolumeTotal());
        wmsSeparacao.setQuantidadeTotal(wmsSeparacao.getPedidoWms().getQuantidadeTotal());
        wmsSeparacao.setPercConferido(ToolNumber.calcPercentual(wmsSeparacao.getQuantidadeTotalConf(), wmsSeparacao.getQuantidadeTotal()));
    }

    public void calcularTotalizadores(List<WmsSeparacaoPedidoEmb> ret) {
        for (WmsSeparacaoPedidoEmb emb : ret) {
            calcularTotalizadores(emb);
        }
    }

    /**
     * Each grade adds product volume and unit weight times its conferred quantity; for example,
     * volume 0.5 and quantity 4 adds 2.0. The three totals are overwritten, not accumulated, so
     * calling this again gives the same result.
     */
    public void calcularTotalizadores(WmsSeparacaoPedidoEmb emb) {
        double volumeUtilizado = 0, pesoUtilizado = 0, qtdItens = 0;
        for (WmsSeparacaoPedidoGrConf grade : emb.getGradesConf()) {
            volumeUtilizado = volumeUtilizado + (grade.getGradeCor().getProdutoGrade().getProduto().getVolume() * grade.getQuantidadeConf());
            pesoUtilizado = pesoUtilizado + (grade.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario() * grade.getQuantidadeConf());
            qtdItens = qtdItens + grade.getQuantidadeConf();
            // Sets the back-reference from each grade to its box.
            grade.setSeparacaoPedidoEmb(emb);
        }
        emb.setQuantidadeItens(qtdItens);
        emb.setPesoUtilizado(pesoUtilizado);
        emb.setVolumeUtilizado(volumeUtilizado);
        emb.setPercVolumeUtilizado(ToolNumber.calcPercentual(emb.getVolumeUtilizado(), emb.getCapacidadeVolume()));
    }

    /**
     * Returns an empty list when the option says not to suggest; otherwise every box in the list
     * is already filled and totalled.
     */
    public List<WmsSeparacaoPedidoEmb> getSugestaoEmbalagens(WmsPedido ped, WmsOpcoes opcoes) throws ExceptionInvalidState {
        List<WmsSeparacaoPedidoEmb> ret = new LinkedList<>();
        // Reads the SUGERIR_END_VAZIOS option as a Short and maps it to the suggestion type.
        EnumConstTipoSugestaoEmbWms tipoSug = EnumConstTipoSugestaoEmbWms.get(CompOpcoes.getOption(helperWmsOpcoes.build(opcoes).getItens(), EnumConstWmsOpcoesOp.SUGERIR_END_VAZIOS, Short.class));
        if (ToolMethods.isEquals(tipoSug, EnumConstTipoSugestaoEmbWms.NAO_SUGERIR)) {
            return ret;
        }
        // Pairs each created box with its capacity in items (qtdePorEmbalagem). The list is shared
        // by all order items, so a later item's grades can fill room left in earlier items' boxes.
        List<ToolMethods.Pair<WmsSeparacaoPedidoEmb, Double>> temp = new LinkedList<>();
        List<TotalItemGrade> grades = compTotalizadoresItem.getTotaisGrades(ped);
        Map<GradeCor, List<EstoqueDisponivel>> aux = new HashMap<>();
        // The date has no time part, so the balance lookups compare by day.
        Date dataConsulta = TDate.dataSemHora(new Date());
        // Only the stock mode loads balances, once per grade for that grade's total quantity
        // across the order; in other modes aux stays empty and every grade takes the plain
        // defineItens path without lot or address.
        if (ToolMethods.isEquals(tipoSug, EnumConstTipoSugestaoEmbWms.SUGERIR_EMBALAGENS_ESTOQUE)) {
            for (TotalItemGrade grade : grades) {
                List<EstoqueDisponivel> est = helperPedido.getSaldosEstoque(ped, ped.getEmpresa(), grade.getGradeCor(), dataConsulta, grade.getQuantidadeTotal(), CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM, CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA);
                aux.put(grade.getGradeCor(), est);
            }
        }
        // Numbering runs across all items: an item with 2 boxes gets 1 and 2, and the next item
        // with 3 boxes gets 3, 4 and 5.
        long numeroCaixa = 1;
        for (WmsPedidoItem item : ped.getItens()) {
            for (WmsPedidoItemEmb ie : item.getItensEmbalagens()) {
                for (int i = 0; i < ie.getNrEmbalagem(); i++) {
                    WmsSeparacaoPedidoEmb caixa = new WmsSeparacaoPedidoEmb();
                    setEmbalagem(caixa, ie.getEmbalagem());
                    caixa.setNumeroCaixa(numeroCaixa);
                    ret.add(caixa);
                    temp.add(new ToolMethods.Pair<>(caixa, ie.getQtdePorEmbalagem()));
                    numeroCaixa++;
                }
            }
            // The check is cumulative, so once any earlier item has created boxes, the grades of
            // items without their own packaging are still placed.
            if (!temp.isEmpty()) {
                for (WmsPedidoItemGrade grade : item.getGrades()) {
                    List<EstoqueDisponivel> est = aux.get(grade.getGradeCor());
                    // When the grade has no stock entries, its quantity is spread with no lot or
                    // address.
                    if (!ToolMethods.isWithData(est)) {
                        defineItens(temp, grade, grade.getQuantidade(), null, null);
                    } else {
                        defineItensEstoque(temp, grade, est);
                    }
                }
            }
        }
        // Box totals are rebuilt from the grade lines, replacing the running counts that
        // defineItens kept.
        calcularTotalizadores(ret);
        return ret;
    }

    /**
     * Builds one box from a production package; each package line must match a grade of the order,
     * else ExceptionInvalidState is thrown with the product and grade.
     */
    public WmsSeparacaoPedidoEmb getEmbalagem(EmbalagemProducao emb, WmsEndereco wmsEndereco, WmsPedido pedido) throws ExceptionInvalidState {
        List<WmsPedidoItemGrade> allGrades = new LinkedList<>();
        for (WmsPedidoItem item : pedido.getItens()) {
            allGrades.addAll(item.getGrades());
        }
        WmsSeparacaoPedidoEmb ret = new WmsSeparacaoPedidoEmb();
        setEmbalagem(ret, emb.getEmbalagem());
        for (ItemEmbalagemProducao iep : emb.getItemEmbalagemProducao()) {
            // Used only to check membership; the matching order grade is not otherwise read.
            Optional<WmsPedidoItemGrade> found = allGrades.stream().filter((i) -> ToolMethods.isEquals(i.getGradeCor(), iep.getGradeCor())).findFirst();
            if (!found.isPresent()) {
                throw new ExceptionInvalidState("E.ERP.1916.002", iep.getGradeCor().getProdutoGrade().getProduto(), iep.getGradeCor());
            }
            WmsSeparacaoPedidoGrConf item = new WmsSeparacaoPedidoGrConf();
            item.setLoteFabricacao(iep.getLoteFabricacao());
            item.setQuantidadeConf(iep.getQuantidade());
            item.setGradeCor(iep.getGradeCor());
            // Every line of this box gets the same address passed in by the caller.
            item.setWmsEndereco(wmsEndereco);
            ret.getGradesConf().add(item);
        }
        calcularTotalizadores(ret);
        return ret;
    }

    // Distributes the quantity over the first boxes that still have free capacity
    private void defineItens(List<ToolMethods.Pair<WmsSeparacaoPedidoEmb, Double>> embalagens, WmsPedidoItemGrade gradeItem, Double quantidade, LoteFabricacao lote, WmsEndereco end) {
        // Example: two boxes of capacity 10, the first already holding 6, quantity 7. The first
        // pass takes 4 (capDisp 4, aux becomes 3) and fills the first box; the second pass puts 3
        // in the second box (3 < 10), so aux is 0. If no box has room, the method returns and the
        // remainder is not assigned.
        double aux = quantidade;
        do {
            // Picks the first box, in creation order, whose item count is still below its
            // capacity.
            Optional<ToolMethods.Pair<WmsSeparacaoPedidoEmb, Double>> next = embalagens.stream().filter((i) -> ((i.getKey().getQuantidadeItens()) < (i.getValue()))).findFirst();
            if (!next.isPresent()) {
                return;
            }

            ToolMethods.Pair<WmsSeparacaoPedidoEmb, Double> item = next.get();
            Double capDisp = item.getValue() - item.getKey().getQuantidadeItens();
            WmsSeparacaoPedidoGrConf gr = new WmsSeparacaoPedidoGrConf();
            if (aux < capDisp) {
                gr.setQuantidadeConf(aux);
                aux = 0;
            } else {
                gr.setQuantidadeConf(capDisp);
                aux = aux - capDisp;
            }
            // The running count is raised here so the next filter pass sees the box's reduced
            // room.
            item.getKey().setQuantidadeItens(item.getKey().getQuantidadeItens() + gr.getQuantidadeConf());
            gr.setSeparacaoPedidoEmb(item.getKey());
            gr.setGradeCor(gradeItem.getGradeCor());
            gr.setWmsEndereco(end);
            gr.setLoteFabricacao(lote);
            item.getKey().getGradesConf().add(gr);
        } while (aux > 0);
    }

    /**
     * The balances in est were fetched for the grade's total across the order; they are
     * re-allocated here for only this order line's quantity, using the MENOS_VARIACOES strategy.
     */
    private void defineItensEstoque(List<ToolMethods.Pair<WmsSeparacaoPedidoEmb, Double>> embalagens, WmsPedidoItemGrade gradeItem, List<EstoqueDisponivel> est) throws ExceptionInvalidState {
        List<InterfaceEstoqueDisp> temp = new LinkedList<>();
        for (EstoqueDisponivel estoqueDisponivel : est) {
            temp.add(estoqueDisponivel.getEstoque());
        }
        // With LISTA_EST_VAZIA an empty result means none of this line is placed, since no
        // defineItens call follows.
        List<EstoqueDisponivel> estAux = compEstoqueDisponibilidade.getDisponibilidades(temp, gradeItem.getQuantidade(), gradeItem.getGradeCor(), EnumConstOpEstoqueEstrategia.MENOS_VARIACOES, CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM, CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA);
        for (EstoqueDisponivel saldo : estAux) {
            LoteFabricacao loteFabricacao = null;
            WmsEndereco wmsEndereco = null;
            // The source type decides where lot and address come from: a WMS balance is resolved
            // by id through the services, and a reservation already holds both. Any other source
            // leaves both null.
            if (saldo.getEstoque().getSource() instanceof WmsSaldoEstoque) {
                loteFabricacao = serviceLote.get(((WmsSaldoEstoque) saldo.getEstoque().getSource()).getIdLoteFabricacao());
                wmsEndereco = serviceWmsEnd.get(((WmsSaldoEstoque) saldo.getEstoque().getSource()).getIdWmsEndereco());
            } else if (saldo.getEstoque().getSource() instanceof WmsPedidoItemReserva) {
                loteFabricacao = ((WmsPedidoItemReserva) saldo.getEstoque().getSource()).getLoteFabricacao();
                wmsEndereco = ((WmsPedidoItemReserva) saldo.getEstoque().getSource()).getWmsEndereco();
            }

            // Each balance is placed on its own, so one box can receive several lines for the same
            // grade with different lots or addresses.
            defineItens(embalagens, gradeItem, saldo.getQuantidade(), loteFabricacao, wmsEndereco);
        }
    }

    /**
     * Copies the packaging's weight and volume capacities onto the box; percent volume used is
     * later computed against this volume.
     */
    private void setEmbalagem(WmsSeparacaoPedidoEmb d, Embalagem embalagem) {
        d.setCapacidadePeso(embalagem.getCapacidadePeso());
        d.setCapacidadeVolume(embalagem.getCapacidadeVolume());
        d.setEmbalagem(embalagem);
    }

    /**
     * Example: numbers 3, null, 5 and null give a maximum of 5, the nulls become 6 and 7, and the
     * list is sorted as 3, 5, 6, 7. With no numbered entry, numbering starts at 1.
     */
    public void setNumeroCaixasSeNecessario(List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> input) {
        if (!ToolMethods.isWithData(input)) {
            return;
        }
        Optional<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> maxNr = input.stream().filter((i) -> i.getNumeroCaixa() != null).max((i1, i2) -> i1.getNumeroCaixa().compareTo(i2.getNumeroCaixa()));
        Long nr = maxNr.isPresent() ? maxNr.get().getNumeroCaixa() : 0L;
        for (DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb emb : input) {
            if (!ToolMethods.isWithData(emb.getNumeroCaixa())) {
                nr += 1;
                emb.setNumeroCaixa(nr);
            }
        }
        // Sorting comes after all numbering, so every compared number is set.
        Collections.sort(input, (i1, i2) -> i1.getNumeroCaixa().compareTo(i2.getNumeroCaixa()));
    }

    public void ordenarCaixas(List<WmsSeparacaoPedidoEmb> embalagens) {
        // Compares numeroCaixa directly, so every box must already have a number.
        Collections.sort(embalagens, (i1, i2) -> i1.getNumeroCaixa().compareTo(i2.getNumeroCaixa()));
    }


}
