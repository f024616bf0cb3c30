/*
 * Runs the check ("conferência") and release of third-party invoices. It decides whether a check
 * is complete, builds the per-colour/size quantities to be checked, replaces production lots on
 * invoice grades, and applies a release to the invoice. A release goes through criarLiberacoes,
 * which works on one NotaFiscalTerceiros in a fixed order: entry date, payment titles, stock
 * movement, fiscal books, accounting, save, then a new requisition. The title, stock, fiscal-book
 * and accounting steps share one gate. When the purchasing option utilizarSomenteLibSel is null or
 * not affirmative, each step runs. Otherwise a step runs only if its own release flag is
 * affirmative.
 */
package com.fenrevio.basementorservice.service.impl.conferencianfterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.confnfterceiros.EnumConstTipoConfNFTercItens;
import com.fenrevio.basementor.constants.enums.relacionamentopessoa.EnumConstTipoConfNFProduto;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.ConferenciaNFTerceiros;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.IntegracaoNotaTerceirosNotas;
import com.fenrevio.basementor.model.vo.ItemConfNFTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoNotaFiscalTerceiros;
import com.fenrevio.basementorservice.helpers.impl.lotefabricacao.HelperLoteFabricacao;
import com.fenrevio.basementorservice.helpers.impl.notaterceiros.HelperItemNotaTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.ServiceRequisicaoImpl;
import com.fenrevio.touchvomodel.vo.conferencianfterceiros.web.DTOConfItemNotaTerceiros;
import com.fenrevio.touchvomodel.vo.conferencianfterceiros.web.DTOConferenciaNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that reads purchasing and accounting options and changes the invoice graph in
 * memory. It persists changes through the injected services.
 */
@Service
public class SCompConferenciaNFTerceiros extends ServiceGenericImpl {

    @Autowired
    ServiceRequisicaoImpl serviceRequisicao;
    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    @Autowired
    HelperLoteFabricacao helperLoteFabricao;
    @Autowired
    HelperItemNotaTerceiros helperItemNotaTerceiros;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    @Autowired
    CompRequisicaoNotaFiscalTerceiros compRequisicaoNotaFiscalTerceiros;

    /**
     * Cria liberacao Est, Fin, QUA. de notas de terceiros.
     *
     * @param liberacao
     * @param opcoesCompra
     * @param empresaContabilidade
     * @param liberada         indica que esta nota foi liberada.
     * @param op
     * @return
     */
    public LiberacaoNFTerceiros criarLiberacoes(LiberacaoNFTerceiros liberacao,
                                                OpcoesCompraSuprimentos opcoesCompra,
                                                EmpresaContabilidade empresaContabilidade,
                                                boolean liberada, OpcoesContabeis op) throws ExceptionBase {
        // The release is marked fully checked and stamped with the current time before any invoice
        // update runs. These values stay set on the release even if a later step throws.
        liberacao.setConferidaTotalmente(EnumConstantsMentorSimNao.SIM.getValue());
        liberacao.setDataConferenciaTotal(new Date());
        NotaFiscalTerceiros nota = liberacao.getNotaTerceiros();
        // Order matters. atualizarDataNF runs first so the grades and fiscal books take the new
        // entry date before the books are flagged and accounted. atualizarNotaTerceiros deletes
        // any existing requisition before gerarRequisicao creates a new one, so the invoice ends
        // with at most the requisition made here.
        nota = atualizarDataNF(nota, opcoesCompra);
        nota = atualizarTitulosNotaTerceiros(nota, opcoesCompra, liberada);
        nota = atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, liberada);
        nota = this.gerarLivrosFiscais(nota, opcoesCompra, liberada);
        nota = this.gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, liberada, op);
        nota = this.atualizarNotaTerceiros(nota);
        gerarRequisicao(nota);
        return liberacao;
    }

    /**
     * Cria as liberacoes uma unica vez quando alguma liberacao de estoque, fin, fiscal
     * ou qualidade estiver conferida.
     */
    public void isValidAndCreateUltimaLiberacao(
            OpcoesCompraSuprimentos opcoesCompra,
            LiberacaoNFTerceiros liberacao,
            EmpresaContabilidade empresaContabilidade,
            boolean liberada,
            OpcoesContabeis op) throws ExceptionBase {

        // Branches are tested in the order stock, financial, fiscal, quality. The first checked
        // release triggers criarLiberacoes, so it runs at most once per call. If none is checked,
        // nothing happens.
        if (isNotNull(liberacao.getLiberacaoEstoque()) && isAffimative(liberacao.getLiberacaoEstoque().getConferida())) {
            criarLiberacoes(liberacao, opcoesCompra, empresaContabilidade,
                    liberada, op);
        } else if (isNotNull(liberacao.getLiberacaoFinanceira()) && isAffimative(liberacao.getLiberacaoFinanceira().getConferida())) {
            criarLiberacoes(liberacao, opcoesCompra, empresaContabilidade,
                    liberada, op);
        } else if (isNotNull(liberacao.getLiberacaoFiscal()) && isAffimative(liberacao.getLiberacaoFiscal().getConferida())) {
            criarLiberacoes(liberacao, opcoesCompra, empresaContabilidade,
                    liberada, op);
        } else if (isNotNull(liberacao.getLiberacaoQualidade()) && isAffimative(liberacao.getLiberacaoQualidade().getConferida())) {
            criarLiberacoes(liberacao, opcoesCompra, empresaContabilidade,
                    liberada, op);
        }

    }

    /**
     * Sets conferida to SIM or NAO. A liberarConferencia override wins at once. Otherwise every
     * item that needs checking must have matching quantities or be entered manually.
     */
    public void notaConferida(ConferenciaNFTerceiros vo) {
        if (isAffimative(vo.getLiberarConferencia())) {
            vo.setConferida(EnumConstantsMentorSimNao.SIM.getValue());
            return;
        }
        OpcoesCompraSuprimentos opcoesCompra
                = getSharedData().getOpcoesCompraSuprimentos(vo.getEmpresa());
        boolean flag = true;
        // A null item list counts as empty. The loop then finds no mismatch and the check is
        // marked SIM.
        for (ItemConfNFTerceiros i : isNull(vo.getItemConfNFTerceiros()) ? new ArrayList<ItemConfNFTerceiros>() : vo.getItemConfNFTerceiros()) {
            // Items whose product does not need checking (see conferirProduto) are ignored,
            // whatever their quantities.
            if (conferirProduto(i.getGradeCor(), opcoesCompra)) {
                // Example: to-check 10 and checked 8 with infManualmente not affirmative gives a
                // mismatch. The flag clears and the loop stops at the first such item. The same
                // 10/8 item with infManualmente affirmative is accepted.
                if (!isEquals(i.getQuantidadeAConferir(), i.getQuantidadeConferida()) && !isAffimative(i.getInfManualmente())) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            vo.setConferida(EnumConstantsMentorSimNao.SIM.getValue());
            return;
        }
        vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
    }

    /**
     * A requisition is created for the invoice and linked back to it. It is saved only when the
     * component returns one, and the saved instance is stored on the invoice. A null return leaves
     * the invoice unchanged.
     */
    private NotaFiscalTerceiros gerarRequisicao(NotaFiscalTerceiros nota) throws ExceptionDatabase {
        Requisicao r = compRequisicaoNotaFiscalTerceiros.criarRequisicaoNotaTerceiros(nota);
        if (r != null) {
            r.setNotaFiscalTerc(nota);
            nota.setRequisicao(serviceRequisicao.saveOrUpdate(r));
        }
        return nota;
    }

    /**
     * Removes the old requisition and recomputes the items' total quantities before saving the
     * invoice. It returns the saved instance, which callers must use from then on.
     */
    public NotaFiscalTerceiros atualizarNotaTerceiros(NotaFiscalTerceiros nota) throws ExceptionDatabase {
        if (isNotNull(nota.getRequisicao())) {
            // The delete is flushed at once so the removal reaches the database before the invoice
            // is saved without its requisition.
            serviceRequisicao.delete(nota.getRequisicao());
            serviceRequisicao.flushData();
            nota.setRequisicao(null);
        }
        atualizarQtdTotalItensNota(nota);
        nota = serviceNotaFiscalTerceiros.saveOrUpdate(nota);
        return nota;
    }

    private NotaFiscalTerceiros gerarLancamentosContabeis(
            NotaFiscalTerceiros nota, EmpresaContabilidade empresaContabilidade,
            OpcoesCompraSuprimentos opcoesCompra, Boolean liberado, OpcoesContabeis op) throws ExceptionBase {
        // The shared gate: with utilizarSomenteLibSel unset or not affirmative, accounting always
        // runs. Otherwise it runs only when the fiscal release option is affirmative.
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || !isAffimative(opcoesCompra.getUtilizarSomenteLibSel())) {
            contabilizar(nota, empresaContabilidade, liberado, op);
        } else if (isAffimative(opcoesCompra.getLiberacaoFiscal())) {
            contabilizar(nota, empresaContabilidade, liberado, op);
        }
        return nota;
    }

    private void contabilizar(
            NotaFiscalTerceiros nota, EmpresaContabilidade empresaContabilidade,
            Boolean liberado, OpcoesContabeis op) throws ExceptionBase {
        // liberado is unboxed here, so a null value throws. On release an accounting batch is
        // built only when the company's lancNotaTerceiros setting equals zero. Otherwise the
        // integration is left as it was.
        if (liberado) {
            if (isEquals(empresaContabilidade.getLancNotaTerceiros(), (short) 0)) {
                LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(nota, op);
                IntegracaoNotaTerceirosNotas i = nota.getIntegracaoNotaTerceiros();
                // Reuses the invoice's existing integration record when there is one, so repeated
                // releases replace its batch instead of adding records.
                if (isNull(i)) {
                    i = new IntegracaoNotaTerceirosNotas();
                    i.setNotaFiscalTerceiros(nota);
                }
                i.setLoteContabil(loteContabil);
                nota.setIntegracaoNotaTerceiros(i);
            }
        } else {
            // Un-releasing drops the integration record from the invoice, whatever the company
            // accounting setting.
            nota.setIntegracaoNotaTerceiros(null);
        }
    }

    /**
     * Same gate as accounting, using the fiscal release option. Releasing sets the fiscal books to
     * not cancelled (NAO). Un-releasing sets them to cancelled (SIM).
     */
    private NotaFiscalTerceiros gerarLivrosFiscais(
            NotaFiscalTerceiros nota, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) {
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || !isAffimative(opcoesCompra.getUtilizarSomenteLibSel())) {
            if (liberado) {
                atualizarStatusLivroFiscal(nota, EnumConstantsMentorSimNao.NAO);
            } else {
                atualizarStatusLivroFiscal(nota, EnumConstantsMentorSimNao.SIM);
            }
        } else if (isAffimative(opcoesCompra.getLiberacaoFiscal())) {
            if (liberado) {
                atualizarStatusLivroFiscal(nota, EnumConstantsMentorSimNao.NAO);
            } else {
                atualizarStatusLivroFiscal(nota, EnumConstantsMentorSimNao.SIM);
            }
        }
        return nota;
    }

    private void atualizarStatusLivroFiscal(NotaFiscalTerceiros nota, EnumConstantsMentorSimNao cancelado) {
        // An empty or null book list is skipped, so invoices without fiscal books pass through
        // unchanged.
        if (isWithData(nota.getLivrosFiscais())) {
            for (LivroFiscal lv : nota.getLivrosFiscais()) {
                lv.setCancelado(cancelado.getValue());
            }
        }
    }

    /**
     * Same gate, using the stock release option. It decides whether the grades' physical stock
     * movement is switched on or off.
     */
    public NotaFiscalTerceiros atualizarMovimentacaoEstoqueNotaTerceiros(NotaFiscalTerceiros notaTerceiros, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) {
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || !isAffimative(opcoesCompra.getUtilizarSomenteLibSel())) {
            atualizaMovimentacaoFisica(notaTerceiros, liberado);
        } else if (isAffimative(opcoesCompra.getLiberacaoEstoque())) {
            atualizaMovimentacaoFisica(notaTerceiros, liberado);
        }
        return notaTerceiros;
    }

    private void atualizaMovimentacaoFisica(NotaFiscalTerceiros nota, Boolean liberada) {
        if (isWithData(nota.getItemNotaTerceiros())) {
            for (ItemNotaTerceiros item : nota.getItemNotaTerceiros()) {
                // Only items whose fiscal model moves physical stock are touched. Grades of other
                // items keep their current flag.
                if (isAffimative(item.getModeloFiscal().getMovimentacaoFisica())) {
                    for (GradeItemNotaTerceiros gr : item.getGrade()) {
                        if (liberada) {
                            gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());
                        } else {
                            gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the option to refresh the date on release is affirmative. The invoice entry
     * date becomes now and is copied to every grade and fiscal book, so they all share one
     * instant.
     */
    private NotaFiscalTerceiros atualizarDataNF(NotaFiscalTerceiros nota, OpcoesCompraSuprimentos opcoesCompra) {
        if (isAffimative(opcoesCompra.getAtualizarDataNFLiberacao())) {
            nota.setDataEntrada(new Date());
            for (ItemNotaTerceiros i : nota.getItemNotaTerceiros()) {
                for (GradeItemNotaTerceiros g : i.getGrade()) {
                    g.setDataEntradaSaida(nota.getDataEntrada());
                }
            }
            for (LivroFiscal l : nota.getLivrosFiscais()) {
                l.setDataLivro(nota.getDataEntrada());
            }
        }
        return nota;
    }

    private NotaFiscalTerceiros atualizarTitulosNotaTerceiros(
            NotaFiscalTerceiros notaTerceiros, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) {
        // Same gate, using the financial release option, so payment titles change only when the
        // financial side takes part.
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || !isAffimative(opcoesCompra.getUtilizarSomenteLibSel())) {
            atualizarProvisaoTitulo(notaTerceiros, liberado);
        } else if (isAffimative(opcoesCompra.getLiberacaoFinanceiro())) {
            atualizarProvisaoTitulo(notaTerceiros, liberado);
        }
        return notaTerceiros;
    }

    /**
     * Seta os titulos como realizados caso a nota tenha sido liberada,
     * senao como provisionados.
     *
     * @param notaTerceiros
     * @param liberado
     */
    private void atualizarProvisaoTitulo(NotaFiscalTerceiros notaTerceiros, Boolean liberado) {
        // Every title of every payment entry is switched. A note without payment entries is left
        // unchanged.
        if (isWithData(notaTerceiros.getInfPagamentoNfTerceiros())) {
            for (InfPagamentoNfTerceiros inf : notaTerceiros.getInfPagamentoNfTerceiros()) {
                for (Titulo t : inf.getTitulos()) {
                    if (liberado) {
                        t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                    } else {
                        t.setProvisao(EnumConstTituloProvReal.PROVISIONADO.getValue());
                    }
                }
            }
        }
    }

    /**
     * Sums each item's grade quantities per colour/size, each converted by the item's conversion
     * factor. Example: factor 12, grades A=2 and A=3 give A=24+36=60.
     */
    private HashMap<GradeCor, Double> agruparItensPorGradeCor(ItemNotaTerceiros item) {
        HashMap<GradeCor, Double> h = new HashMap<>();
        for (GradeItemNotaTerceiros g : item.getGrade()) {
            if (h.containsKey(g.getGradeCor())) {
                Double qtdeAnt = h.get(g.getGradeCor());
                h.put(g.getGradeCor(), qtdeAnt + (g.getQuantidade() * item.getFatorConversao()));
            } else {
                h.put(g.getGradeCor(), g.getQuantidade() * item.getFatorConversao());
            }
        }
        return h;
    }

    /**
     * Returns a map with two string keys: "itemConferencia", the new unsaved check item with its
     * to-check quantity, and "conferir", whether the product needs checking. Callers read the
     * values back by those keys.
     */
    private HashMap<ItemConfNFTerceiros, Boolean> buildItemConfNFTerceiros(
            GradeCor gradeCor, Double qtde, OpcoesCompraSuprimentos opcoesCompraSup) {
        HashMap hs = new HashMap();
        ItemConfNFTerceiros itemConf = new ItemConfNFTerceiros();
        itemConf.setGradeCor(gradeCor);
        itemConf.setQuantidadeAConferir(qtde);
        hs.put("itemConferencia", itemConf);
        hs.put("conferir", conferirProduto(gradeCor, opcoesCompraSup));
        return hs;
    }

    /**
     * Converte notaTerceiros em itens para conferencia.
     *
     * @param notaTerceiros
     * @param itensConferidos já conferidos; recebem as quantidades dos itens da nota com a mesma grade.
     * @return
     */
    public List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> criarItensConfNFTerceiros(
            NotaFiscalTerceiros notaTerceiros,
            List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itensConferidos,
            OpcoesCompraSuprimentos opcoesCompraSup) {
        // First pass: one entry per distinct colour/size within each item. The same colour/size on
        // two different items yields two entries.
        List<HashMap<ItemConfNFTerceiros, Boolean>> dados = new ArrayList();
        for (ItemNotaTerceiros i : notaTerceiros.getItemNotaTerceiros()) {
            HashMap<GradeCor, Double> h = agruparItensPorGradeCor(i);
            for (GradeCor gradeCor : h.keySet()) {
                HashMap hs = buildItemConfNFTerceiros(gradeCor, h.get(gradeCor), opcoesCompraSup);
                dados.add(hs);
            }
        }
        List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> result = new ArrayList();
        // Second pass: an entry whose colour/size identifier matches a previously checked item is
        // added into that DTO, which is reused in the result. Otherwise a new DTO is built and
        // gets its conferir flag.
        for (HashMap hash : dados) {
            ItemConfNFTerceiros itemNovo = (ItemConfNFTerceiros) hash.get("itemConferencia");
            Boolean exists = false;
            if (isWithData(itensConferidos)) {
                for (DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros itemAntigo : itensConferidos) {
                    if (isEquals(itemNovo.getGradeCor().getIdentificador(), itemAntigo.getGradeCorIdentificador())) {
                        // Example: previously to-check 5, new grouped quantity 60, giving 65. Only
                        // the first matching previous item is updated, because of the break.
                        itemAntigo.setQuantidadeAConferir(itemNovo.getQuantidadeAConferir() + itemAntigo.getQuantidadeAConferir());
                        itemAntigo.setQuantidadeConferida(itemNovo.getQuantidadeConferida() + itemAntigo.getQuantidadeConferida());
                        result.add(itemAntigo);
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros dto =
                        buildToDTOGeneric(itemNovo, DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros.class);
                dto.setConferir((Boolean) hash.get("conferir"));
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * With the "per product registration" check mode, a product needs checking only when its own
     * setting is CONFERIR, and a missing setting means no. Every other mode checks all products.
     */
    private Boolean conferirProduto(GradeCor gradeCor, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        if (isEquals(opcoesCompraSuprimentos.getTipoConfNFTerceirosItens(),
                EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            if (isNull(gradeCor.getProdutoGrade().getProduto().getTipoConfNFTerceirosProduto())) {
                return false;
            }
            return isEquals(gradeCor.getProdutoGrade().getProduto().getTipoConfNFTerceirosProduto().getTipo(),
                    EnumConstTipoConfNFProduto.CONFERIR.getValue());
        }
        return true;
    }

    /**
     * Lot-substitution check: the item list is emptied, then refilled from the submitted lots as
     * manual items. The check is then marked released with a system reason.
     */
    public void conferenciaItensSubstitucaoLotes(NotaFiscalTerceiros nota,
                                                 DTOConferenciaNFTerceiros conferencia,
                                                 Usuario usuario) throws ExceptionObjNotFound {
        conferencia.getItemConfNFTerceiros().clear();
        substituirLotesProduto(nota, usuario, conferencia);
        conferencia.setLiberarConferencia(EnumConstantsMentorSimNao.SIM.getValue());
        conferencia.setMotivoLiberacao("Liberada pelo sistema (Modo Confer\u00ef\u00bf\u00bdncia com Altera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo de Lotes)");
    }

    /**
     * Builds one DTO per invoice item with one line per grade, including lot data when the grade
     * has a lot.
     */
    public List<DTOConfItemNotaTerceiros> carregarItensConfComLotes(NotaFiscalTerceiros nota, ConferenciaNFTerceiros conf) {
        List<DTOConfItemNotaTerceiros> ret = new ArrayList<>();
        for (ItemNotaTerceiros item : nota.getItemNotaTerceiros()) {
            DTOConfItemNotaTerceiros i = new DTOConfItemNotaTerceiros();
            i.setCodigoAuxiliar(item.getProduto().getCodigoAuxiliar());
            i.setProduto(item.getProduto().getNome());
            i.setProdutoIdentificador(item.getProduto().getIdentificador());
            i.setQtdeNaoFracionada(item.getProduto().getQtdeNaoFracionada());
            i.setItemNotaTerceirosIdentificador(item.getIdentificador());
            for (GradeItemNotaTerceiros grade : item.getGrade()) {
                DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros g = new DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros();
                g.setGrade(String.valueOf(grade.getGradeCor()));
                g.setGradeCorIdentificador(grade.getGradeCor().getIdentificador());
                g.setGradeNotaTerceirosIdentificador(grade.getIdentificador());
                g.setQuantidadeGrade(grade.getQuantidade());
                if (isNotNull(grade.getLoteFabricacao())) {
                    g.setDataFabricacao(grade.getLoteFabricacao().getDataFabricacao());
                    g.setDataValidade(grade.getLoteFabricacao().getDataValidade());
                    g.setLoteFabricacao(grade.getLoteFabricacao().getLoteFabricacao());
                }
                // When a check exists, its recorded quantities override the grade values. A check
                // item matches on the same colour/size and a to-check quantity equal to the grade
                // quantity, and any one match is used.
                if (isNotNull(conf)) {
                    Optional<ItemConfNFTerceiros> opt = conf.getItemConfNFTerceiros().stream().filter(i2 -> isEquals(i2.getGradeCor(), grade.getGradeCor()) &&
                            isEquals(i2.getQuantidadeAConferir(), grade.getQuantidade())).findAny();
                    if(opt.isPresent()) {
                        g.setQuantidadeGrade(opt.get().getQuantidadeAConferir());
                        g.setQuantidadeLote(opt.get().getQuantidadeConferida());
                    }
                }
                i.getGrades().add(g);
            }
            ret.add(i);
        }
        return ret;
    }

    /**
     * Nothing happens, not even the save, when the note is null or there are no submitted lots or
     * invoice items. Submitted items whose identifier is not on the invoice are skipped.
     */
    private void substituirLotesProduto(
            NotaFiscalTerceiros nota, Usuario usuario, DTOConferenciaNFTerceiros conferencia)
            throws ExceptionObjNotFound {
        List<DTOConfItemNotaTerceiros> itensConf = conferencia.getLotes();
        if (!isNull(nota) && isWithData(itensConf) && isWithData(nota.getItemNotaTerceiros())) {
            for (DTOConfItemNotaTerceiros dtoItem : itensConf) {
                Optional<ItemNotaTerceiros> opt =
                        nota.getItemNotaTerceiros().stream().filter(i -> isEquals(i.getIdentificador(), dtoItem.getItemNotaTerceirosIdentificador())).findFirst();
                if (opt.isPresent()) {
                    ItemNotaTerceiros item = opt.get();
                    List<GradeItemNotaTerceiros> aux = new ArrayList<>();
                    for (DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros dtoGrade : dtoItem.getGrades()) {
                        // A submitted grade with a known identifier is updated in place to the lot
                        // quantity. An unknown one becomes a new grade.
                        Optional<GradeItemNotaTerceiros> optGrade = item.getGrade().stream().filter(i -> isEquals(i.getIdentificador(), dtoGrade.getGradeNotaTerceirosIdentificador())).findFirst();
                        final GradeItemNotaTerceiros grade;
                        if (optGrade.isPresent()) {
                            grade = optGrade.get();
                            grade.setQuantidade(dtoGrade.getQuantidadeLote());
                        } else {
                            grade = criarGrade(item, dtoGrade);
                        }
                        grade.setLoteFabricacao(novoLoteFabricacao(grade, usuario, dtoGrade));
                        // Each processed grade also adds a manual check item, so the check list
                        // rebuilt after clearing reflects the new lot split.
                        conferencia.getItemConfNFTerceiros().add(novoItemConferencia(grade, dtoGrade.getQuantidadeLote()));
                        aux.add(grade);
                    }
                    // The item's grades are replaced by exactly the submitted ones. Existing
                    // grades absent from the submission are removed from the item.
                    item.getGrade().clear();
                    item.getGrade().addAll(aux);
                }
            }
            // The invoice is saved once, after all items are processed.
            serviceNotaFiscalTerceiros.saveOrUpdateOnly(nota);
        }
    }

    /**
     * Runs while the item still holds its old grades, so the first one serves as the template.
     * Without any, the grade takes the invoice company, the issue date and a factor of 1.0.
     */
    private GradeItemNotaTerceiros criarGrade(ItemNotaTerceiros item, DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros dtoGrade) throws ExceptionObjNotFound {
        GradeItemNotaTerceiros grade = new GradeItemNotaTerceiros();
        if (isWithData(item.getGrade())) {
            GradeItemNotaTerceiros gr = item.getGrade().getFirst();
            grade.setAuxTrigger(gr.getAuxTrigger());
            grade.setCentroEstoque(gr.getCentroEstoque());
            grade.setDataEntradaSaida(gr.getDataEntradaSaida());
            grade.setEmpresa(gr.getEmpresa());
            grade.setEstoqueTerceiros(gr.getEstoqueTerceiros());
            grade.setFatorConversao(gr.getFatorConversao());
            grade.setItemNotaTerceiros(item);
            grade.setMovimentacaoFisica(gr.getMovimentacaoFisica());
        } else {
            grade.setEmpresa(item.getNotaFiscalTerceiros().getEmpresa());
            grade.setDataEntradaSaida(item.getNotaFiscalTerceiros().getDataEmissao());
            grade.setFatorConversao(1.0);
            grade.setItemNotaTerceiros(item);
        }
        grade.setQuantidade(dtoGrade.getQuantidadeLote());
        // The colour/size must exist. Otherwise getOrThrow raises ExceptionObjNotFound and the
        // substitution stops.
        grade.setGradeCor(serviceGradeCor.getOrThrow(dtoGrade.getGradeCorIdentificador()));
        grade.setValorCusto(0.0);
        grade.setValorTransfFiscal(0.0);
        // Unit purchase price = (product + service + the three IPI values + ICMS ST) / (item total
        // quantity × factor). Example: 1200 / (10 × 1) = 120. The value is left unset when the
        // quantity or factor is not positive.
        if (item.getQuantidadeTotal() > 0 && grade.getFatorConversao() > 0) {
            Double d = ((item.getVrProduto() + item.getVrServico() + item.getItemNotaLivroFiscal().getVrIpiComercio()
                    + item.getItemNotaLivroFiscal().getVrIpiIndustria() + item.getItemNotaLivroFiscal().getVrIpiObservacao()
                    + item.getItemNotaLivroFiscal().getVrIcmsSt()) / (item.getQuantidadeTotal() * grade.getFatorConversao()));
            grade.setValorUltPrecoCompra(d);
        }
        return grade;
    }

    /**
     * The item is marked as entered manually and released manually, so notaConferida accepts it
     * even if its quantities differ.
     */
    private DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros novoItemConferencia(GradeItemNotaTerceiros grade, Double quantidade) {
        DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros itemConf = new DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros();
        itemConf.setCodigoAuxiliar(grade.getItemNotaTerceiros().getProduto().getCodigoAuxiliar());
        itemConf.setProduto(grade.getItemNotaTerceiros().getProduto().getNome());
        itemConf.setProdutoIdenticador(grade.getItemNotaTerceiros().getProduto().getIdentificador());
        itemConf.setGradeCor(String.valueOf(grade.getGradeCor()));
        itemConf.setGradeCorIdentificador(grade.getGradeCor().getIdentificador());
        itemConf.setInfManualmente(EnumConstantsMentorSimNao.SIM.getValue());
        itemConf.setLiberarConferenciaManual(EnumConstantsMentorSimNao.SIM.getValue());
        itemConf.setQuantidadeAConferir(grade.getQuantidade());
        // For products that cannot be split, the checked quantity is rounded to zero decimal
        // places. Others keep the submitted value.
        if (isAffimative(grade.getItemNotaTerceiros().getProduto().getQtdeNaoFracionada())) {
            itemConf.setQuantidadeConferida(arredondaNumero(quantidade, 0));
        } else {
            itemConf.setQuantidadeConferida(quantidade);
        }
        return itemConf;
    }

    /**
     * Looks up the lot by product and lot code. When none is found, a lot from the helper is
     * filled from the submission, stamped with now and the user, then saved and flushed. An
     * existing lot is changed only if a date differs, and then merged into the session.
     */
    private LoteFabricacao novoLoteFabricacao(GradeItemNotaTerceiros grade, Usuario usuario, DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros dtoGradelote) {
        LoteFabricacao lote = serviceLoteFabricacao.findLoteFabricacao(
                grade.getItemNotaTerceiros().getProduto(), dtoGradelote.getLoteFabricacao());
        if (isNull(lote)) {
            lote = helperLoteFabricao.getLoteUnico(grade.getGradeCor());
            lote.setDataFabricacao(dtoGradelote.getDataFabricacao());
            lote.setDataValidade(dtoGradelote.getDataValidade());
            lote.setLoteFabricacao(dtoGradelote.getLoteFabricacao());
            lote.setDataLiberacao(new Date());
            lote.setUsuario(usuario);
            lote = serviceLoteFabricacao.saveOrUpdateFlush(lote);
        } else if (!isEquals(lote.getDataFabricacao(), dtoGradelote.getDataFabricacao())
                || !isEquals(lote.getDataValidade(), dtoGradelote.getDataValidade())) {
            lote.setDataFabricacao(dtoGradelote.getDataFabricacao());
            lote.setDataValidade(dtoGradelote.getDataValidade());
            lote = (LoteFabricacao) serviceLoteFabricacao.getGenericDao().getSession().merge(lote);
        }
        return lote;
    }

    /**
     * Recomputes each item's total quantity from its current grades so the saved invoice matches
     * any grade changes.
     */
    private void atualizarQtdTotalItensNota(NotaFiscalTerceiros nota) {
        if (isWithData(nota.getItemNotaTerceiros())) {
            for (ItemNotaTerceiros item : nota.getItemNotaTerceiros()) {
                helperItemNotaTerceiros.build(item).calcularQuantidadeTotalItem();
            }
        }
    }

}
