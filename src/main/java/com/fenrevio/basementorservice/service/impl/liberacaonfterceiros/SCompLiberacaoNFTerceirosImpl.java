/*
 * Records and reverts the conferences ("liberações") of third-party purchase notes, and builds the
 * stock conferences for a batch of notes. Saving a financial or fiscal conference as SIM can
 * finalize the whole note: it marks it fully conferred, may reset its entry date, realizes its
 * titles, enables physical stock movement, un-cancels its fiscal books, posts accounting and
 * regenerates its requisition. Reopening or deleting a conference reverts only the parts tied to
 * that conference. Each effect on the note is gated by the same pattern of OpcoesCompraSuprimentos
 * flags. Every finalize or reopen path ends by saving the note, which first deletes any
 * requisition it already had.
 */
package com.fenrevio.basementorservice.service.impl.liberacaonfterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.liberacaonotaterceiros.EnumLiberacaoNFTerceiros;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.ConferenciaNFTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.IntegracaoNotaTerceirosNotas;
import com.fenrevio.basementor.model.vo.ItemConfNFTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFinanceiro;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFiscal;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoNotaFiscalTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.ServiceRequisicaoImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompLiberacaoNFTerceirosImpl extends ServiceGenericImpl {

    @Autowired
    CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;

    @Autowired
    ServiceRequisicaoImpl serviceRequisicaoImpl;

    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;

    @Autowired
    ServiceLiberacaoNFTerceirosImpl serviceLiberacaoNFTerceirosImpl;

    // financeira
    public void salvaLiberacaoFinanceiraNFTerceiros(
            final LiberacaoNFTerceirosFinanceiro vo,
            final OpcoesCompraSuprimentos opcoesCompra,
            final EmpresaContabilidade empresaContabilidade,
            final OpcoesContabeis opcoesContabeis)
            throws ExceptionBase {
        // A SIM conference may finalize the whole note through isValidAndCreateUltimaLiberacao,
        // not only its financial part. Any other value marks the note as not fully conferred,
        // returns its titles to provisioned and saves the note, which leaves it without a
        // requisition.
        if (isEquals(vo.getConferida(), EnumConstantsMentorSimNao.SIM.getValue())) {
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, Boolean.TRUE, opcoesContabeis);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente(EnumConstantsMentorSimNao.NAO.getValue());
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            atualizarTitulosNotaTerceiros(nota, opcoesCompra, Boolean.FALSE);
            nota = updateNotaTerceiros(nota);
        }
    }

    /**
     * When the conference was conferred, the titles go back to provisioned. The note itself is not
     * saved through updateNotaTerceiros here, so its requisition is left in place. Only the
     * release record is saved, after the financial conference is detached from it.
     */
    public void excluirLiberacaoFinanceiraNFTerceiros(
            final LiberacaoNFTerceirosFinanceiro vo,
            final OpcoesCompraSuprimentos opcoesCompra, final EmpresaContabilidade empresaContabilidade) {
        if (isEquals(vo.getConferida(), EnumConstantsMentorSimNao.SIM.getValue())) {
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            atualizarTitulosNotaTerceiros(nota, opcoesCompra, Boolean.FALSE);
        }
        vo.getLiberacaoNota().setLiberacaoFinanceira(null);
        serviceLiberacaoNFTerceirosImpl.saveOrUpdate(vo.getLiberacaoNota());
    }

    // fiscal
    public void salvaLiberacaoFiscalNFTerceiros(
            final LiberacaoNFTerceirosFiscal vo,
            final OpcoesCompraSuprimentos opcoesCompra,
            final EmpresaContabilidade empresaContabilidade,
            final OpcoesContabeis opcoesContabeis)
            throws ExceptionBase {
        // Same flow as the financial save, but reopening cancels the fiscal books and accounting.
        if (isEquals(vo.getConferida(), EnumConstantsMentorSimNao.SIM.getValue())) {
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, Boolean.TRUE, opcoesContabeis);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente(EnumConstantsMentorSimNao.NAO.getValue());
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            gerarLivrosFiscais(nota, opcoesCompra, Boolean.FALSE);
            // With liberada FALSE this only drops the note's accounting integration and posts
            // nothing.
            gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, Boolean.FALSE, opcoesContabeis);
            nota = updateNotaTerceiros(nota);
        }
    }

    /**
     * Undoes a conferred fiscal conference by cancelling the books and dropping the accounting
     * link, then detaches the fiscal conference and saves the release record.
     */
    public void excluirLiberacaoFiscalNFTerceiros(
            final LiberacaoNFTerceirosFiscal vo,
            final OpcoesCompraSuprimentos opcoesCompra,
            final EmpresaContabilidade empresaContabilidade,
            final OpcoesContabeis opcoesContabeis
    ) throws ExceptionBase {
        if (isEquals(vo.getConferida(), EnumConstantsMentorSimNao.SIM.getValue())) {
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            gerarLivrosFiscais(nota, opcoesCompra, Boolean.FALSE);
            gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, Boolean.FALSE, opcoesContabeis);
        }
        vo.getLiberacaoNota().setLiberacaoFiscal(null);
        serviceLiberacaoNFTerceirosImpl.saveOrUpdate(vo.getLiberacaoNota());
    }

    //Ultima Liberacacao
    private void isValidAndCreateUltimaLiberacao(
            final OpcoesCompraSuprimentos opcoesCompra,
            final LiberacaoNFTerceiros liberacaoNota,
            final EmpresaContabilidade empresaContabilidade,
            final Boolean liberada,
            final OpcoesContabeis opcoesContabeis
    ) throws ExceptionBase {
        // Counts the release types switched on as SIM in the purchase options. For example,
        // estoque SIM, fiscal SIM and the other two NAO or null gives 2. Only whether the count is
        // above zero matters: with every type off, a SIM conference finalizes nothing.
        int countTiposLiberacao = (int) Stream.of(
                opcoesCompra.getLiberacaoEstoque(),
                opcoesCompra.getLiberacaoFinanceiro(),
                opcoesCompra.getLiberacaoFiscal(),
                opcoesCompra.getLiberacaoQualidade()
        ).filter(liberacao -> isEquals(EnumConstantsMentorSimNao.SIM.getValue(), liberacao)).count();

        if (countTiposLiberacao > 0) {
            // The note is conferred as soon as any one of the four conferences on it is SIM; null
            // conferences are skipped. The other release types enabled in opcoesCompra need not
            // be conferred yet.
            if ((isNotNull(liberacaoNota.getLiberacaoEstoque()) && isEquals(liberacaoNota.getLiberacaoEstoque().getConferida(), EnumConstantsMentorSimNao.SIM.getValue()))
                    || (isNotNull(liberacaoNota.getLiberacaoFinanceira()) && isEquals(liberacaoNota.getLiberacaoFinanceira().getConferida(), EnumConstantsMentorSimNao.SIM.getValue()))
                    || (isNotNull(liberacaoNota.getLiberacaoFiscal()) && isEquals(liberacaoNota.getLiberacaoFiscal().getConferida(), EnumConstantsMentorSimNao.SIM.getValue()))
                    || (isNotNull(liberacaoNota.getLiberacaoQualidade()) && isEquals(liberacaoNota.getLiberacaoQualidade().getConferida(), EnumConstantsMentorSimNao.SIM.getValue()))) {
                createLiberacoes(liberacaoNota, opcoesCompra, empresaContabilidade, liberada, opcoesContabeis);
            }
        }

    }

    /**
     * The note is marked fully conferred with the current time, then the steps run in a fixed
     * order. The date update comes first, so the title, stock, book and accounting steps and the
     * save all see the new entry date. The note is saved, which deletes any old requisition,
     * before a new requisition is built from the returned saved instance, so the note never keeps
     * two.
     */
    private void createLiberacoes(
            final LiberacaoNFTerceiros liberacaoNota,
            final OpcoesCompraSuprimentos opcoesCompra,
            final EmpresaContabilidade empresaContabilidade,
            final Boolean liberada,
            final OpcoesContabeis opcoesContabeis)
            throws ExceptionBase {
        liberacaoNota.setConferidaTotalmente(EnumConstantsMentorSimNao.SIM.getValue());
        liberacaoNota.setDataConferenciaTotal(new Date());
        NotaFiscalTerceiros nota = liberacaoNota.getNotaTerceiros();
        atualizarDataNF(nota, opcoesCompra);
        atualizarTitulosNotaTerceiros(nota, opcoesCompra, liberada);
        atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, liberada);
        gerarLivrosFiscais(nota, opcoesCompra, liberada);
        gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, liberada, opcoesContabeis);
        nota = updateNotaTerceiros(nota);
        gerarRequisicao(nota);
    }

    /**
     * Only when AtualizarDataNFLiberacao is SIM: the entry date becomes now and is copied to every
     * grade row of every item and to every fiscal book. Otherwise no date is touched.
     */
    private void atualizarDataNF(final NotaFiscalTerceiros nota, final OpcoesCompraSuprimentos opcoesCompra) {
        if (isEquals(opcoesCompra.getAtualizarDataNFLiberacao(), EnumConstantsMentorSimNao.SIM.getValue())) {
            nota.setDataEntrada(new Date());
            nota.getItemNotaTerceiros().forEach(item -> {
                item.getGrade().forEach(grade -> grade.setDataEntradaSaida(nota.getDataEntrada()));
            });
            nota.getLivrosFiscais().forEach(livro -> livro.setDataLivro(nota.getDataEntrada()));
        }
    }

    private void atualizarTitulosNotaTerceiros(
            final NotaFiscalTerceiros notaTerceiros,
            final OpcoesCompraSuprimentos opcoesCompra,
            final Boolean liberada) {

        // The gate, shared in form by the other helpers with their own flag, opens when "use only
        // selected releases" is null or NAO, or when this release type is SIM. Example:
        // UtilizarSomenteLibSel SIM with liberacaoFinanceiro NAO leaves the titles untouched.
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || isEquals(opcoesCompra.getUtilizarSomenteLibSel(), EnumConstantsMentorSimNao.NAO.getValue())
                || (isNotNull(opcoesCompra.getLiberacaoFinanceiro()) && isEquals(opcoesCompra.getLiberacaoFinanceiro(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            notaTerceiros.getInfPagamentoNfTerceiros().forEach(inf -> {
                inf.getTitulos().forEach(titulo -> {
                    // Every title of every payment entry becomes REALIZADO when released and
                    // PROVISIONADO when reverted.
                    titulo.setProvisao(liberada ? EnumConstTituloProvReal.REALIZADO.getValue() : EnumConstTituloProvReal.PROVISIONADO.getValue());
                });
            });
        }
    }

    private void atualizarMovimentacaoEstoqueNotaTerceiros(
            final NotaFiscalTerceiros notaTerceiros,
            final OpcoesCompraSuprimentos opcoesCompra,
            final Boolean liberada
    ) {
        // Gated by the stock release flag in the same way as the titles.
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || isEquals(opcoesCompra.getUtilizarSomenteLibSel(), EnumConstantsMentorSimNao.NAO.getValue())
                || (isNotNull(opcoesCompra.getLiberacaoEstoque()) && isEquals(opcoesCompra.getLiberacaoEstoque(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            // Only items whose fiscal model has physical movement SIM are touched; grade flags on
            // the other items keep their value.
            notaTerceiros.getItemNotaTerceiros().stream().filter(itemNota -> isEquals(itemNota.getModeloFiscal().getMovimentacaoFisica(), EnumConstantsMentorSimNao.SIM.getValue())).forEach(itemNota -> {
                itemNota.getGrade().forEach(grade -> grade.setMovimentacaoFisica(liberada ? EnumConstantsMentorSimNao.SIM.getValue() : EnumConstantsMentorSimNao.NAO.getValue()));
            });
        }
    }

    /**
     * Gated by the fiscal release flag. Releasing un-cancels every book of the note, and reverting
     * cancels them all.
     */
    private void gerarLivrosFiscais(final NotaFiscalTerceiros notaTerceiros, final OpcoesCompraSuprimentos opcoesCompra, final Boolean liberada) {
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || isEquals(opcoesCompra.getUtilizarSomenteLibSel(), EnumConstantsMentorSimNao.NAO.getValue())
                || (isNotNull(opcoesCompra.getLiberacaoFiscal()) && isEquals(opcoesCompra.getLiberacaoFiscal(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            notaTerceiros.getLivrosFiscais().forEach(livroFiscal -> {
                livroFiscal.setCancelado(liberada ? EnumConstantsMentorSimNao.NAO.getValue() : EnumConstantsMentorSimNao.SIM.getValue());
            });
        }
    }

    private void gerarLancamentosContabeis(final NotaFiscalTerceiros notaTerceiros, final EmpresaContabilidade empresaContabilidade, final OpcoesCompraSuprimentos opcoesCompra, final Boolean liberada, final OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        // Uses the same fiscal flag as the books, so books and accounting always change together.
        if (isNull(opcoesCompra.getUtilizarSomenteLibSel())
                || isEquals(opcoesCompra.getUtilizarSomenteLibSel(), EnumConstantsMentorSimNao.NAO.getValue())
                || (isNotNull(opcoesCompra.getLiberacaoFiscal()) && isEquals(opcoesCompra.getLiberacaoFiscal(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            // Any existing accounting link is dropped whenever the gate passes. Reverting
            // therefore leaves the note with no lot, and releasing replaces the lot instead of
            // keeping the old one.
            notaTerceiros.setIntegracaoNotaTerceiros(null);
            // Accounting is posted only when releasing and LancNotaTerceiros equals 0. In every
            // other case the integration stays null.
            if (liberada && isEquals(empresaContabilidade.getLancNotaTerceiros(), (short) 0)) {
                LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(notaTerceiros, opcoesContabeis);
                // The integration is read again after contabilizar because the note was passed to
                // it. If none is present, a new record linked back to the note is created to hold
                // the lot.
                IntegracaoNotaTerceirosNotas integracaoNotaTerceirosNotas = notaTerceiros.getIntegracaoNotaTerceiros();
                if (isNull(integracaoNotaTerceirosNotas)) {
                    integracaoNotaTerceirosNotas = new IntegracaoNotaTerceirosNotas();
                    integracaoNotaTerceirosNotas.setNotaFiscalTerceiros(notaTerceiros);
                }
                integracaoNotaTerceirosNotas.setLoteContabil(loteContabil);
                notaTerceiros.setIntegracaoNotaTerceiros(integracaoNotaTerceirosNotas);
            }
        }
    }

    /**
     * Any existing requisition is deleted and unlinked before saving. The saved instance is
     * returned. The reopen paths do not build a new requisition, so they leave the note with none.
     */
    private NotaFiscalTerceiros updateNotaTerceiros(final NotaFiscalTerceiros notaTerceiros) {
        if (isNotNull(notaTerceiros.getRequisicao())) {
            serviceRequisicaoImpl.delete(notaTerceiros.getRequisicao());
            notaTerceiros.setRequisicao(null);
        }
        return serviceNotaFiscalTerceirosImpl.saveOrUpdate(notaTerceiros);
    }

    /**
     * When the builder returns null, the note is left without a requisition. Otherwise the
     * requisition points at the note, and the note keeps the saved instance.
     */
    private void gerarRequisicao(NotaFiscalTerceiros notaTerceiros) {
        Requisicao requisicao = new CompRequisicaoNotaFiscalTerceiros().criarRequisicaoNotaTerceiros(notaTerceiros);
        if (isNotNull(requisicao)) {
            requisicao.setNotaFiscalTerc(notaTerceiros);
            notaTerceiros.setRequisicao(serviceRequisicaoImpl.saveOrUpdate(requisicao));
        }
    }

    /**
     * Only LIBERACAO_ESTOQUE produces conferences. The other types, and a null or empty list, give
     * an empty list.
     */
    public List getLiberacacoes(List<NotaFiscalTerceiros> notas, Empresa empresa, Usuario usuario, EnumLiberacaoNFTerceiros tipoLiberacao) {
        if (isWithData(notas)) {
            switch (tipoLiberacao) {
                case LIBERACAO_ESTOQUE:
                    return createAndSaveLiberacaoEstoqueNFT(notas, empresa, usuario);
                case LIBERACAO_QUALIDADE:
                    return new ArrayList<>();
                case LIBERACAO_FINANCEIRA:
                    return new ArrayList<>();
                case LIBERACAO_FISCAL:
                    return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Creates one new, unconferred stock conference per note, with no release date and the given
     * company and user. The note's existing release record is reused, or a new one is created, and
     * its previous stock conference is replaced. The objects are only linked in memory; no save
     * call is made here.
     */
    private List<ConferenciaNFTerceiros> createAndSaveLiberacaoEstoqueNFT(List<NotaFiscalTerceiros> notas, Empresa empresa, Usuario usuario) {
        //gera Liberação na Nota de Terceiros
        List<ConferenciaNFTerceiros> aux = new ArrayList<>();
        if (isWithData(notas)) {
            for (NotaFiscalTerceiros n : notas) {
                //vo lib estoque
                ConferenciaNFTerceiros vo = new ConferenciaNFTerceiros();
                vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
                vo.setDataCadastro(new Date());
                vo.setDataLiberacao(null);
                vo.setEmpresa(empresa);
                vo.setUsuario(usuario);
                // Lib NFT
                LiberacaoNFTerceiros lib = n.getLiberacaoNFTerceiros();
                if (isNull(lib)) {
                    lib = new LiberacaoNFTerceiros();
                    lib.setNotaTerceiros(n);
                }
                vo.setItemConfNFTerceiros(createItemConfNFTerceiros(n, vo));
                lib.setLiberacaoEstoque(vo);
                // Set again so an existing record is also linked to this note.
                lib.setNotaTerceiros(n);
                vo.setLiberacaoNota(lib);
                n.setLiberacaoNFTerceiros(lib);
                aux.add(vo);
            }
        }
        return aux;
    }

    /**
     * Builds the rows to confer for each item by summing quantities per GradeCor after multiplying
     * by the item's conversion factor. Example: factor 12 with grade rows of one colour holding 2
     * and 3 gives 2*12 + 3*12 = 60. The map is rebuilt for each item, so the same colour in two
     * items yields two rows. Row order within an item follows HashMap iteration, and grouping
     * relies on GradeCor equality. A null note gives an empty list.
     */
    private List<ItemConfNFTerceiros> createItemConfNFTerceiros(NotaFiscalTerceiros n, ConferenciaNFTerceiros vo) {
        if (isNull(n)) {
            return new ArrayList<>();
        }
        List<ItemConfNFTerceiros> dados = new ArrayList<>();
        for (ItemNotaTerceiros i : n.getItemNotaTerceiros()) {
            HashMap h = new HashMap<GradeCor, Double>();
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                if (h.containsKey(g.getGradeCor())) {
                    Double qtdeAnt = (Double) h.get(g.getGradeCor());
                    h.put(
                            g.getGradeCor(),
                            qtdeAnt + (g.getQuantidade() * i.getFatorConversao())
                    );
                } else {
                    h.put(
                            g.getGradeCor(),
                            g.getQuantidade() * i.getFatorConversao()
                    );
                }
            }

            Set<GradeCor> set = h.keySet();
            for (GradeCor gradeCor : set) {
                Double qtde = (Double) h.get(gradeCor);
                ItemConfNFTerceiros itemConf = new ItemConfNFTerceiros();
                itemConf.setGradeCor(gradeCor);
                itemConf.setQuantidadeAConferir(qtde);
                itemConf.setConferenciaNFTerceiros(vo);
                dados.add(itemConf);
            }
        }
        return dados;
    }
}
