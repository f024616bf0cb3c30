/*
 * Turns a source document into a WMS stock entrada: a production notice, a third-party invoice, an
 * own invoice, a balance implantation or a stock-centre transfer. Each getWmsEntrada reads the WMS
 * options and loads the address statistics once. It reuses the source's existing entrada after
 * clearing its items, then builds one entrada item per qualifying source item. createGrades
 * spreads each grade's quantity over a single fixed address, the suggested addresses, or no
 * address. Empty results give null; otherwise the header is filled, the entrada is stored per
 * thread through build, and the totals are computed. gerarTransfWmsEntrada attaches a centre
 * transfer that mirrors a finished entrada.
 */
package com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos;

import com.google.common.util.concurrent.AtomicDouble;
import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoDisp;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoStatEnd;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.impl.RulesWmsEntradaProdutos;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemDiferencas;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGradeLoteFabricacao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.estoquepeps.multi.EstoqueDisponivelMult;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.EstatisticasWmsParams;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperWmsEntradaProdutos implements AbstractHelper<WmsEntradaEstoque> {

    /**
     * Holds the entrada for the current thread only, so callers sharing this singleton Spring
     * component don't see each other's entrada. build sets it, and get, calcularTotais() and
     * getResumoItensDiferenca read it. A thread that never called build reads null.
     */
    private final ThreadLocal<WmsEntradaEstoque> wmsEntrada = new ThreadLocal<>();

    @Autowired
    private HelperWmsOpcoes helperWmsOpcoes;
    @Autowired
    private ServiceWmsEnderecoImpl serviceWmsEndereco;
    @Autowired
    private ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoqueImpl;
    @Autowired
    private RulesWmsEntradaProdutos rulesWmsEntrada;

    @Override
    public HelperWmsEntradaProdutos build(WmsEntradaEstoque object) {
        // Replaces whatever entrada this thread held before; the helper itself is returned so
        // calls can be chained, as in build(wmsEnt).calcularTotais(wmsEnt).
        this.wmsEntrada.set(object);
        return this;
    }

    @Override
    public WmsEntradaEstoque get() {
        return wmsEntrada.get();
    }

    /**
     * Builds the entrada for a production notice. op must be non-null because its fields are read
     * before any check. When the automatic-entrada option is negative, the notice's current
     * entrada is returned untouched and nothing is rebuilt.
     */
    public WmsEntradaEstoque getWmsEntrada(ComunicadoProducao comunicado, WmsOpcoes op) throws ExceptionBase {
        if (comunicado == null) {
            return null;
        }
        if (ToolMethods.isNegative(op.getEfetuarEntradaWmsAuto())) {
            return comunicado.getWmsEntradaEstoque();
        }
        // A configured single address makes createGrades skip address suggestion for every grade;
        // the statistics are still loaded either way.
        WmsEndereco endUnico = getEndUnico(op);
        List<WmsEstatisticasEndereco> stats = getAndBuildSaldoWMSEstatisticas(comunicado.getEmpresa(), op);
        // The source's own entrada object is reused with its items cleared, so rebuilding updates
        // the same instance instead of creating a second one.
        WmsEntradaEstoque wmsEnt = getCheckWmsEntrada(comunicado.getWmsEntradaEstoque());
        wmsEnt.setEfetivarEntrada(op.getEfetivarEntradaWmsAuto());
        for (ItemComunicadoProducao item : comunicado.getItemComunicadoProducao()) {
            // Items whose stock centre has no WMS address registry are left out of the entrada
            // entirely.
            if ((item.getCentroEstoque() != null) && (item.getCentroEstoque().getWmsCadastroEndereco() != null)) {
                WmsEntradaEstoqueItem wmsItem = new WmsEntradaEstoqueItem();
                wmsItem.setProduto(item.getProduto());
                // This quantity is provisional: calcularTotais later overwrites it with the sum of
                // the item's grade quantities.
                wmsItem.setQuantidadeTotal(item.getQuantidadeTotal());
                // The centre's main address is kept only when it is analytic; otherwise the item
                // starts with no address. definirCentroReferencia may replace it once grades
                // exist.
                wmsItem.setWmsEndereco(checkWmsEnd(item.getCentroEstoque().getWmsCadastroEndereco().getEnderecoPrincipal()));
                wmsItem.setWmsEntradaEstoque(wmsEnt);
                for (GradeItemComunicadoProducao grade : item.getGradeItemComunicadoProducao()) {
                    createGrades(grade.getGradeCor(), grade.getLoteFabricacao(),
                            grade.getCentroEstoque(), wmsItem,
                            wmsEnt.getEfetivarEntrada(), grade.getDataMovimentacao(),
                            grade.getEmpresa(), grade.getQuantidade(), stats, endUnico);
                }
                // Unlike the invoice variants, the item is added even if it has no grades, though
                // createGrades adds at least one grade for every source grade.
                wmsEnt.getItens().add(wmsItem);
            }
        }
        // No qualifying item gives null, and the source's existing entrada has already lost its
        // items by this point.
        if (wmsEnt.getItens().isEmpty()) {
            return null;
        }

        // Header fields are set before calcularTotais because that method copies the header's
        // entry date and company onto every grade.
        wmsEnt.setDataCadastro(new Date());
        wmsEnt.setDescricao("Com. Prod. " + comunicado.toString());
        wmsEnt.setEmpresa(comunicado.getEmpresa());
        wmsEnt.setDataEntrada(comunicado.getDataEntradaSaida());
        wmsEnt.setComunicadoProducao(comunicado);
        wmsEnt.setObservacao(comunicado.getObservacao());

        // Stores the entrada in the thread-local and computes grade, item and header totals from
        // the grades.
        build(wmsEnt).calcularTotais(wmsEnt);
        return wmsEnt;
    }

    /**
     * A null input gives a fresh entrada; a non-null one keeps its identity and header but loses
     * all items.
     */
    private WmsEntradaEstoque getCheckWmsEntrada(WmsEntradaEstoque wmsEntradaEstoque) {
        if (wmsEntradaEstoque == null) {
            wmsEntradaEstoque = new WmsEntradaEstoque();
        }
        wmsEntradaEstoque.getItens().clear();
        return wmsEntradaEstoque;
    }

    /**
     * Builds the entrada for a third-party invoice. Unlike the other sources, the
     * automatic-entrada option is not checked here, so a build is always attempted.
     */
    public WmsEntradaEstoque getWmsEntrada(NotaFiscalTerceiros nf, WmsOpcoes op) throws ExceptionBase {
        if (nf == null) {
            return null;
        }
        // When this option is affirmative, grades are included even if they carry no physical
        // stock movement.
        Short gerarEntIndMovFisica = CompOpcoes.getOption(helperWmsOpcoes.build(op).getItens(), EnumConstWmsOpcoesOp.CRIAR_ENT_WMS_MESMO_SEM_MOV_ESTOQUE, Short.class);

        WmsEndereco endUnico = getEndUnico(op);
        List<WmsEstatisticasEndereco> stats = getAndBuildSaldoWMSEstatisticas(nf.getEmpresa(), op);
        WmsEntradaEstoque wmsEnt = getCheckWmsEntrada(nf.getWmsEntradaEstoque());
        wmsEnt.setEfetivarEntrada(op.getEfetivarEntradaWmsAuto());
        for (ItemNotaTerceiros item : nf.getItemNotaTerceiros()) {
            if ((item.getCentroEstoque() != null) && (item.getCentroEstoque().getWmsCadastroEndereco() != null)) {
                WmsEntradaEstoqueItem wmsItem = new WmsEntradaEstoqueItem();
                wmsItem.setProduto(item.getProduto());
                wmsItem.setQuantidadeTotal(item.getQuantidadeTotal());
                wmsItem.setWmsEndereco(checkWmsEnd(item.getCentroEstoque().getWmsCadastroEndereco().getEnderecoPrincipal()));
                wmsItem.setWmsEntradaEstoque(wmsEnt);
                for (GradeItemNotaTerceiros grade : item.getGrade()) {
                    // A grade enters when the option above is affirmative or the grade itself is
                    // marked with physical movement; other grades are skipped.
                    if (ToolMethods.isAffirmative(gerarEntIndMovFisica) || ToolMethods.isAffirmative(grade.getMovimentacaoFisica())) {
                        createGrades(grade.getGradeCor(), grade.getLoteFabricacao(),
                                grade.getCentroEstoque(), wmsItem,
                                wmsEnt.getEfetivarEntrada(), grade.getDataEntradaSaida(),
                                grade.getEmpresa(), grade.getQuantidade(), stats, endUnico);
                    }
                }
                // Items whose grades were all filtered out are dropped, so the entrada never holds
                // an item without grades here.
                if (!wmsItem.getGrades().isEmpty()) {
                    wmsEnt.getItens().add(wmsItem);
                }
            }
        }
        if (wmsEnt.getItens().isEmpty()) {
            return null;
        }
        wmsEnt.setDataCadastro(new Date());
        wmsEnt.setNotaFiscalTerceiros(nf);
        wmsEnt.setDescricao("NFT. " + nf.toString());
        wmsEnt.setEmpresa(nf.getEmpresa());
        wmsEnt.setObservacao(nf.getObservacao());
        // The invoice's entry date becomes the entrada date and, through calcularTotais, every
        // grade's date.
        wmsEnt.setDataEntrada(nf.getDataEntrada());

        build(wmsEnt).calcularTotais(wmsEnt);
        return wmsEnt;
    }

    /**
     * Builds the entrada for an own-issued invoice, returning the invoice's current entrada
     * untouched when the automatic-entrada option is negative.
     */
    public WmsEntradaEstoque getWmsEntrada(NotaFiscalPropria nf, WmsOpcoes op) throws ExceptionBase {
        if (nf == null) {
            return null;
        }
        if (ToolMethods.isNegative(op.getEfetuarEntradaWmsAuto())) {
            return nf.getWmsEntradaEstoque();
        }
        WmsEndereco endUnico = getEndUnico(op);

        List<WmsEstatisticasEndereco> stats = getAndBuildSaldoWMSEstatisticas(nf.getEmpresa(), op);
        WmsEntradaEstoque wmsEnt = getCheckWmsEntrada(nf.getWmsEntradaEstoque());
        wmsEnt.setEfetivarEntrada(op.getEfetivarEntradaWmsAuto());
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            if ((item.getCentroEstoque() != null) && (item.getCentroEstoque().getWmsCadastroEndereco() != null)) {
                WmsEntradaEstoqueItem wmsItem = new WmsEntradaEstoqueItem();
                wmsItem.setProduto(item.getProduto());
                wmsItem.setQuantidadeTotal(item.getQuantidadeTotal());
                wmsItem.setWmsEndereco(checkWmsEnd(item.getCentroEstoque().getWmsCadastroEndereco().getEnderecoPrincipal()));
                wmsItem.setWmsEntradaEstoque(wmsEnt);
                for (GradeItemNotaFiscalPropria grade : item.getGradesNotaFiscalPropria()) {
                    // Only grades with physical movement whose entradaSaida equals the Short value
                    // 2 are turned into entrada grades.
                    if (ToolMethods.isAffirmative(grade.getMovimentacaoFisica())
                            && ToolMethods.isEquals(grade.getEntradaSaida(), Short.valueOf((short) 2))) {
                        createGrades(grade.getGradeCor(), grade.getLoteFabricacao(),
                                grade.getCentroEstoque(), wmsItem,
                                wmsEnt.getEfetivarEntrada(), grade.getDataEntradaSaida(),
                                grade.getEmpresa(), grade.getQuantidade(), stats, endUnico);
                    }
                }
                if (!wmsItem.getGrades().isEmpty()) {
                    wmsEnt.getItens().add(wmsItem);
                }
            }
        }
        if (wmsEnt.getItens().isEmpty()) {
            return null;
        }
        wmsEnt.setNotaFiscalPropria(nf);
        wmsEnt.setDataCadastro(new Date());
        wmsEnt.setDescricao("NFP. " + nf.toString());
        wmsEnt.setEmpresa(nf.getEmpresa());
        wmsEnt.setObservacao(nf.getObservacao());
        // The entrada date comes from the invoice's issue date, not from any grade date.
        wmsEnt.setDataEntrada(nf.getDataEmissaoNota());

        build(wmsEnt).calcularTotais(wmsEnt);
        return wmsEnt;
    }

    /**
     * Builds the entrada for a balance implantation. Date and company for every grade come from
     * the implantation header rather than from the grade.
     */
    public WmsEntradaEstoque getWmsEntrada(ImplantacaoSaldos imp, WmsOpcoes op) throws ExceptionBase {
        if (imp == null) {
            return null;
        }
        if (ToolMethods.isNegative(op.getEfetuarEntradaWmsAuto())) {
            return imp.getWmsEntradaEstoque();
        }
        List<WmsEstatisticasEndereco> stats = getAndBuildSaldoWMSEstatisticas(imp.getEmpresa(), op);
        WmsEndereco endUnico = getEndUnico(op);

        WmsEntradaEstoque wmsEnt = getCheckWmsEntrada(imp.getWmsEntradaEstoque());
        wmsEnt.setEfetivarEntrada(op.getEfetivarEntradaWmsAuto());
        for (ItemImplantaSaldo item : imp.getItemImplantaSaldo()) {
            if ((item.getCentroEstoque() != null) && (item.getCentroEstoque().getWmsCadastroEndereco() != null)) {
                WmsEntradaEstoqueItem wmsItem = new WmsEntradaEstoqueItem();
                wmsItem.setProduto(item.getProduto());
                wmsItem.setQuantidadeTotal(item.getQuantidadeTotal());
                wmsItem.setWmsEndereco(checkWmsEnd(item.getCentroEstoque().getWmsCadastroEndereco().getEnderecoPrincipal()));
                wmsItem.setWmsEntradaEstoque(wmsEnt);
                for (GradeItemImpSaldo grade : item.getGradeItem()) {
                    createGrades(grade.getGradeCor(), grade.getLoteFabricacao(),
                            grade.getCentroEstoque(), wmsItem,
                            wmsEnt.getEfetivarEntrada(), imp.getDataEntradaSaida(),
                            imp.getEmpresa(), grade.getQuantidade(), stats, endUnico);
                }
                // As with production notices, qualifying items are added without checking whether
                // any grade was created.
                wmsEnt.getItens().add(wmsItem);
            }
        }
        if (wmsEnt.getItens().isEmpty()) {
            return null;
        }
        wmsEnt.setImplantacaoSaldos(imp);

        wmsEnt.setDataCadastro(new Date());
        wmsEnt.setDescricao("Implantacao. " + imp.toString());
        wmsEnt.setEmpresa(imp.getEmpresa());
        wmsEnt.setObservacao(imp.getObservacao());
        wmsEnt.setDataEntrada(imp.getDataEntradaSaida());

        build(wmsEnt).calcularTotais(wmsEnt);
        return wmsEnt;
    }

    /**
     * Builds the entrada for a centre transfer, keyed on the destination centre instead of the
     * item's own centre. Grades are first merged by grade, lot and destination, then one item is
     * made per merged group.
     */
    public WmsEntradaEstoque getWmsEntrada(TransferenciaCentroEstoque transf, WmsOpcoes op) throws ExceptionBase {
        if (transf == null) {
            return null;
        }
        if (ToolMethods.isNegative(op.getEfetuarEntradaWmsAuto())) {
            return transf.getWmsEntradaEstoque();
        }

        List<WmsEstatisticasEndereco> stats = getAndBuildSaldoWMSEstatisticas(transf.getEmpresa(), op);
        WmsEndereco endUnico = getEndUnico(op);
        WmsEntradaEstoque wmsEnt = getCheckWmsEntrada(transf.getWmsEntradaEstoque());
        wmsEnt.setEfetivarEntrada(op.getEfetivarEntradaWmsAuto());

        // Soma as quantidades das grades por grade, lote e centro de destino
        List<ResumoGrades> resumo = new LinkedList<>();
        for (ItemTransfCentroEstoque item : transf.getItemTransfCentroEstoque()) {
            // Only items whose destination centre has a WMS address registry contribute grades.
            if ((item.getDestino() != null) && (item.getDestino().getWmsCadastroEndereco() != null)) {
                for (GradeItemTransfCentroEstoque grade : item.getGradeItemTransCentroEst()) {
                    GradeCor gradeCor = grade.getGradeCor();
                    LoteFabricacao lote = grade.getLoteFabricacao();
                    CentroEstoque centro = grade.getDestino();
                    Double qtd = grade.getQuantidade();
                    // Linear search over the groups collected so far; ToolMethods.isEquals decides
                    // whether grade, lot and destination match.
                    Optional<ResumoGrades> foundRes = resumo
                            .stream()
                            .filter((i) -> ToolMethods.isEquals(i.grade, gradeCor)
                                    && ToolMethods.isEquals(i.loteFab, lote)
                                    && ToolMethods.isEquals(i.destino, centro))
                            .findFirst();
                    if (foundRes.isPresent()) {
                        System.out.println("Qtd chegando: " + qtd + "   quantidade somada: " + foundRes.get().quantidade.doubleValue() + "    quantidade somada total: " + (foundRes.get().quantidade.doubleValue() + qtd));
                        // The AtomicDouble is mutated in place, so the group already in the list
                        // grows. For example, quantities 3 and 2 for the same grade, lot and
                        // destination end as one group of 5.
                        foundRes.get().quantidade.addAndGet(qtd);
                    } else {
                        // qtd is unboxed into the AtomicDouble here, so each grade must carry a
                        // quantity.
                        resumo.add(new ResumoGrades(gradeCor, lote, centro, new AtomicDouble(qtd)));
                    }
                }
            }
        }
        // Each group becomes its own item, so one product can appear in several items. The product
        // is reached through the grade's produtoGrade, and no main address or quantity is set
        // here: the address comes only from definirCentroReferencia, the quantity from
        // calcularTotais.
        for (ResumoGrades resumoGrades : resumo) {
            WmsEntradaEstoqueItem wmsItem = new WmsEntradaEstoqueItem();
            wmsItem.setProduto(resumoGrades.grade().getProdutoGrade().getProduto());
            wmsItem.setWmsEntradaEstoque(wmsEnt);
            createGrades(resumoGrades.grade(), resumoGrades.loteFab(),
                    resumoGrades.destino(), wmsItem, wmsEnt.getEfetivarEntrada(),
                    transf.getDataTransferencia(), transf.getEmpresa(), resumoGrades.quantidade().doubleValue(), stats, endUnico);
            wmsEnt.getItens().add(wmsItem);
        }
        // Empty when no item's destination had a WMS registry, or when no item had grades.
        if (wmsEnt.getItens().isEmpty()) {
            return null;
        }
        wmsEnt.setTransferenciaEstEntrada(transf);
        wmsEnt.setDataCadastro(new Date());
        wmsEnt.setDescricao("Transferencia Centro Estoque " + transf.toString());
        wmsEnt.setEmpresa(transf.getEmpresa());
        wmsEnt.setObservacao(transf.getObservacao());
        wmsEnt.setDataEntrada(transf.getDataTransferencia());

        build(wmsEnt).calcularTotais(wmsEnt);
        return wmsEnt;
    }

    /**
     * Creates one entrada grade linked back to the item and appends it to the item's grade list. A
     * null address leaves the grade unplaced.
     */
    private void getAndAddGrade(Short efetivarEntrada, Date dataEntrada, Empresa emp,
                                GradeCor grade, LoteFabricacao loteFabricacao, Double quantidade, WmsEndereco wmsEndereco, WmsEntradaEstoqueItem item) {
        WmsEntradaEstoqueGrade wg = new WmsEntradaEstoqueGrade();
        wg.setEfetivarEntrada(efetivarEntrada);
        wg.setDataEntrada(dataEntrada);
        wg.setEmpresa(emp);
        wg.setGradeCor(grade);
        wg.setLoteFabricacao(loteFabricacao);
        wg.setQuantidade(quantidade);
        wg.setWmsEntradaEstoqueItem(item);
        wg.setWmsEndereco(wmsEndereco);
        item.getGrades().add(wg);
    }

    /**
     * Reads the single-entry-address option. A missing or empty id means no fixed address. A set
     * id is loaded with getOrThrow, which declares ExceptionObjNotFound, so every getWmsEntrada
     * that calls this can fail on it.
     */
    private WmsEndereco getEndUnico(WmsOpcoes op) throws ExceptionObjNotFound {
        Long idEnd = CompOpcoes.getOption(helperWmsOpcoes.build(op).getItens(), EnumConstWmsOpcoesOp.ENDERECO_UNICO_ENTRADA_WMS, Long.class);
        if (!ToolMethods.isWithData(idEnd)) {
            return null;
        }
        return serviceWmsEndereco.getOrThrow(idEnd);
    }

    /**
     * Grouping key of grade, lot and destination, plus a mutable running quantity, used only while
     * merging transfer grades.
     */
    public record ResumoGrades(GradeCor grade, LoteFabricacao loteFab, CentroEstoque destino, AtomicDouble quantidade) {
    }

    /**
     * Works on the entrada this thread last passed to build; call build first on the same thread.
     */
    public void calcularTotais() {
        calcularTotais(wmsEntrada.get());
    }

    /**
     * Rebuilds all totals bottom-up. Each grade is relinked to its item and given the header's
     * date and company. With a product, a grade's weight and volume become unit value times
     * quantity; for example, weight 0.5 and quantity 4 give 2.0. Item totals are sums over their
     * grades, and header totals are sums over the items.
     */
    private void calcularTotais(WmsEntradaEstoque wmsEntrada) {
        double qtdTotal = 0;
        double pesoTotal = 0;
        double volTotal = 0;
        for (WmsEntradaEstoqueItem i : wmsEntrada.getItens()) {
            double qtdTotalItem = 0;
            double pesoTotalItem = 0;
            double volTotalItem = 0;
            for (WmsEntradaEstoqueGrade grade : i.getGrades()) {
                grade.setWmsEntradaEstoqueItem(i);
                grade.setDataEntrada(wmsEntrada.getDataEntrada());
                grade.setEmpresa(wmsEntrada.getEmpresa());
                // Without a product, the grade keeps whatever weight and volume it already had,
                // and those values are still summed.
                if (i.getProduto() != null) {
                    grade.setPesoTotal(i.getProduto().getPesoUnitario() * grade.getQuantidade());
                    grade.setVolumeTotal(i.getProduto().getVolume() * grade.getQuantidade());
                }
                qtdTotalItem += grade.getQuantidade();
                pesoTotalItem += grade.getPesoTotal();
                volTotalItem += grade.getVolumeTotal();
            }
            // Overwrites the quantity copied from the source item, so item and header quantities
            // always reflect the grades actually created.
            i.setQuantidadeTotal(qtdTotalItem);
            i.setPesoTotal(pesoTotalItem);
            i.setVolumeTotal(volTotalItem);
            i.setWmsEntradaEstoque(wmsEntrada);
            qtdTotal += qtdTotalItem;
            pesoTotal += pesoTotalItem;
            volTotal += volTotalItem;
        }
        wmsEntrada.setPesoTotal(pesoTotal);
        wmsEntrada.setVolumeTotal(volTotal);
        wmsEntrada.setQuantidadeTotal(qtdTotal);
    }

    /**
     * Places one source grade's quantity into entrada grades on item, then refreshes the item's
     * reference address. The quantity is split according to the address suggestion, so a
     * suggestion of 6 and 4 for a quantity of 10 yields two grades of 6 and 4.
     */
    private void createGrades(GradeCor grade, LoteFabricacao loteFabricacao,
                              CentroEstoque centroEstoque, WmsEntradaEstoqueItem item, Short efetivarEntrada,
                              Date dataEntrada, Empresa emp, Double quantidade, List<WmsEstatisticasEndereco> stats, WmsEndereco endUnico) throws ExceptionInvalidState {
        List<EstoqueDisponivelMult<WmsEstatisticasEndereco>> enderecos = new LinkedList<>();
        // A fixed single address wins over any suggestion: the whole quantity goes to it in one
        // grade.
        if (endUnico != null) {
            getAndAddGrade(efetivarEntrada, dataEntrada, emp, grade, loteFabricacao, quantidade, endUnico, item);
            definirCentroReferencia(item);
            return;
        }
        enderecos = serviceWmsSaldoEstoqueImpl.getSugestaoEndereco(
                stats, emp, grade, quantidade
        );
        // No suggestion gives one grade with the full quantity and no address.
        if (!ToolMethods.isWithData(enderecos)) {
            getAndAddGrade(efetivarEntrada, dataEntrada, emp, grade, loteFabricacao, quantidade, null, item);
            definirCentroReferencia(item);
            return;
        }
        // Each suggested address gets a grade with the suggested quantity, not the original one. A
        // suggestion with no source address gives a grade without address.
        for (EstoqueDisponivelMult<WmsEstatisticasEndereco> stat : enderecos) {
            WmsEndereco end = null;
            if (stat.getEstoque().getSource() != null) {
                end = serviceWmsEndereco.get((stat.getEstoque().getSource()).getIdWmsEndereco());
            }
            getAndAddGrade(efetivarEntrada, dataEntrada, emp, grade, loteFabricacao, stat.getQuantidade(), end, item);
        }
        // Run after every path so the item's address reflects all grades added so far, including
        // those from earlier source grades of the same item.
        definirCentroReferencia(item);
    }

    /**
     * Compares the entrada held by this thread through the rules component, passing true as its
     * flag; build must have been called first on this thread.
     */
    public List<TotalItemDiferencas<TotalItemGradeLoteFabricacao>> getResumoItensDiferenca() {
        return rulesWmsEntrada.getResumoItensDiferenca(wmsEntrada.get(), true);
    }

    /**
     * Expects a non-null address. It is returned only when its synthetic/analytic flag equals the
     * analytic value; a synthetic address yields null.
     */
    private WmsEndereco checkWmsEnd(WmsEndereco wmsEnd) {
        if (TMethods.isEquals(wmsEnd.getSinteticoAnalitico(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
            return wmsEnd;
        }
        return null;
    }

    /**
     * Sets the item's address to the grades' common address only when every grade shares it.
     * Grades at A and A give A; grades at A and B leave the item's address unchanged. An item with
     * no grades gets a null address.
     */
    private void definirCentroReferencia(WmsEntradaEstoqueItem wmsItem) {
        WmsEndereco wEnd = null;
        boolean isallequal = true;
        for (WmsEntradaEstoqueGrade grade : wmsItem.getGrades()) {
            if (wEnd == null) {
                wEnd = grade.getWmsEndereco();
            }
            if (!ToolMethods.isEquals(wEnd, grade.getWmsEndereco())) {
                isallequal = false;
            }
        }
        if (isallequal) {
            wmsItem.setWmsEndereco(wEnd);
        }
    }

    /**
     * Loads available-stock statistics per address for the company, as of now, with linked
     * characteristics and both statistic types. empresa must be non-null. The list is shared by
     * every createGrades call of one build.
     */
    private List<WmsEstatisticasEndereco> getAndBuildSaldoWMSEstatisticas(Empresa empresa, WmsOpcoes opcoes) {
        EstatisticasWmsParams params = new EstatisticasWmsParams();
        params.setCarregarCaractVincEndereco(Boolean.TRUE);
        params.setDataSaldo(new Date());
        params.setEmpresa(empresa.getIdentificador());
        params.setTipoStat(EnumConstSaldoWMSTipoStatEnd.AMBOS);
        params.setTipodisp(EnumConstSaldoWMSTipoDisp.DISPONIVEL);
        List<WmsEstatisticasEndereco> stats = serviceWmsSaldoEstoqueImpl.findSaldoWMSEstatisticas(params);

        Short sugEndVazios = CompOpcoes.getOption(helperWmsOpcoes
                .build(opcoes).getItens(), EnumConstWmsOpcoesOp.SUGERIR_END_VAZIOS, Short.class);
        // With the suggest-empty-addresses option affirmative, addresses with any used weight or
        // volume are removed, so only empty addresses can be suggested.
        if (ToolMethods.isAffirmative(sugEndVazios)) {
            stats.removeIf(i -> ToolMethods.isWithData(i.getPesoUtilizado()) || ToolMethods.isWithData(i.getVolumeUtilizado()));
        }
        return stats;
    }

    /**
     * Builds a centre transfer that mirrors the entrada. Each grade's destination is the stock
     * centre of its WMS address, or of the item's when the grade has none.
     */
    public WmsEntradaEstoque gerarTransfWmsEntrada(WmsEntradaEstoque wmsEntrada, CentroEstoque origem) {
        if (wmsEntrada == null) {
            return null;
        }
        // The transfer takes its dates and company from the entrada, so calcularTotais or the
        // header setters should have run before.
        TransferenciaCentroEstoque transf = new TransferenciaCentroEstoque();
        transf.setDataCadastro(wmsEntrada.getDataCadastro());
        transf.setDataTransferencia(wmsEntrada.getDataEntrada());
        transf.setEmpresa(wmsEntrada.getEmpresa());
        for (WmsEntradaEstoqueItem item : wmsEntrada.getItens()) {
            ItemTransfCentroEstoque it = new ItemTransfCentroEstoque();
            // Items and grades are linked both ways, to their parent and inside the parent's list.
            it.setTransfCentroEstoque(transf);
            it.setProduto(item.getProduto());
            it.setQuantidadeTotal(item.getQuantidadeTotal());
            transf.getItemTransfCentroEstoque().add(it);
            for (WmsEntradaEstoqueGrade grade : item.getGrades()) {
                GradeItemTransfCentroEstoque gr = new GradeItemTransfCentroEstoque();
                gr.setDataTransferencia(transf.getDataTransferencia());
                gr.setEmpresa(transf.getEmpresa());
                gr.setGradeCor(grade.getGradeCor());
                gr.setItemTransfCentroEst(it);
                gr.setLoteFabricacao(grade.getLoteFabricacao());
                // Every grade receives the same origin centre passed by the caller.
                gr.setOrigem(origem);
                gr.setQuantidade(grade.getQuantidade());
                // A grade without an address takes the item's, as when the entrada is saved.
                WmsEndereco endereco = grade.getWmsEndereco() != null ? grade.getWmsEndereco() : item.getWmsEndereco();
                gr.setDestino(endereco != null ? endereco.getCentroEstoque() : null);
                it.getGradeItemTransCentroEst().add(gr);
                // Item destination and origin are overwritten on each grade, so they end with the
                // last grade's values; an item without grades keeps neither.
                it.setDestino(gr.getDestino());
                it.setOrigem(gr.getOrigem());
            }
        }
        // The transfer is attached to the entrada, and the same entrada object is returned instead
        // of the transfer.
        wmsEntrada.setTransferenciaEstEntrada(transf);
        return wmsEntrada;
    }
}
