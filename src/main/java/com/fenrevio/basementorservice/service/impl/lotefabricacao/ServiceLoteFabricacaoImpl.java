/*
 * Looks up manufacturing lots (LoteFabricacao) for a product or a grade/colour entry, and when one
 * is missing, builds and persists it. A lot is either the product's single lot or a lot identified
 * by number, and the results are returned as entities or as DTOs. HelperLoteFabricacao builds new
 * lots, and the instance returned by saveOrUpdate replaces the built one. verificaAjusteEstoque
 * fills each technical sheet's stock adjustment from the lot's own sheet values and its linked
 * third-party fiscal ticket. Traceability queries go to CompRastreioLoteFabricacao.
 */
package com.fenrevio.basementorservice.service.impl.lotefabricacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.rastreiolotefabricacao.EnumConstTipoRastreioLoteFabricacao;
import com.fenrevio.basementor.model.vo.AjusteEstoque;
import com.fenrevio.basementor.model.vo.FichaTecnicaLoteFabricacao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ValoresFichaLoteFab;
import com.fenrevio.basementorservice.components.lotefabricacao.CompRastreioLoteFabricacao;
import com.fenrevio.basementorservice.dao.impl.DaoLoteFabricacaoImpl;
import com.fenrevio.basementorservice.helpers.impl.lotefabricacao.HelperLoteFabricacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLoteFabricacao;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTOLoteFabricacaoRes;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteFabricacaoImpl
        extends ServiceGenericEntityImpl<LoteFabricacao, Long, DaoLoteFabricacaoImpl>
        implements ServiceLoteFabricacao {

    /**
     * Set once by the constructor; it supplies the new, unsaved lot objects that the
     * find-or-create methods then persist.
     */
    HelperLoteFabricacao helperLoteFabricacao;

    @Autowired
    public ServiceLoteFabricacaoImpl(DaoLoteFabricacaoImpl genericDao, HelperLoteFabricacao helperLoteFabricacao) {
        super(genericDao);
        this.helperLoteFabricacao = helperLoteFabricacao;
    }

    @Override
    public LoteFabricacao findOrCreateLoteUnico(GradeCor gradeCor) {
        // The lookup runs first, so repeated calls for the same grade/colour return the stored
        // single lot instead of building another. The instance returned by saveOrUpdate is kept,
        // not the helper's object.
        LoteFabricacao lote = getGenericDao().findLoteUnico(gradeCor);
        if (lote == null) {
            lote = helperLoteFabricacao.getLoteUnico(gradeCor);
            lote = saveOrUpdate(lote);
        }
        return lote;
    }

    @Override
    public LoteFabricacao findLoteUnico(GradeCor gradeCor) {
        return getGenericDao().findLoteUnico(gradeCor);
    }

    @Override
    public LoteFabricacao findLoteUnico(Produto produto) {
        if (produto == null) return null;
        return findLoteUnico(produto.getIdentificador());
    }

    public LoteFabricacao findLoteUnico(Long idProduto) {
        return getGenericDao().findLoteUnico(idProduto);
    }

    public DTOLoteFabricacaoRes findLoteUnicoDTO(Long idProduto) {
        return buildToDTO(findLoteUnico(idProduto), DTOLoteFabricacaoRes.class);
    }

    @Override
    public LoteFabricacao findOrCreateLoteUnico(Produto produto) {
        // Same find-then-create order as the GradeCor variant, but keyed by the product
        // identifier. A null product yields null with no lookup.
        if (produto == null) return null;
        LoteFabricacao lote = getGenericDao().findLoteUnico(produto.getIdentificador());
        if (lote == null) {
            lote = helperLoteFabricacao.getLoteUnico(produto);
            lote = saveOrUpdate(lote);
        }
        return lote;
    }

    public LoteFabricacao findOrCreateLote(Produto produto, String nrLoteFab) {
        return findOrCreateLote(produto, nrLoteFab, true);
    }

    /**
     * With save false, a missing lot is built by the helper and returned without saveOrUpdate, so
     * the caller decides when it is persisted. An existing lot is returned unchanged either way.
     */
    public LoteFabricacao findOrCreateLote(Produto produto, String nrLoteFab, boolean save) {

        LoteFabricacao lote = findLoteFabricacao(produto, nrLoteFab);
        if (lote == null) {
            lote = helperLoteFabricacao.getLote(produto, nrLoteFab);
            if (save) {
                lote = saveOrUpdate(lote);
            }
        }
        return lote;
    }

    public LoteFabricacao findOrCreateLote(GradeCor gradeCor, String nrLoteFab) {
        // Resolves the product through the grade's ProdutoGrade and always uses the saving
        // variant.
        return findOrCreateLote(gradeCor.getProdutoGrade().getProduto(), nrLoteFab);
    }

    public LoteFabricacao findLoteFabricacao(Produto produto, String nrLoteFab) {
        return getGenericDao().findLoteFabricacao(produto, nrLoteFab);
    }

    public List<LoteFabricacao> findLoteFabricacaoProduto(Produto produto) {
        // A null product gives a new empty list instead of a query, so callers can iterate the
        // result without a null check.
        if (produto == null) return new ArrayList<>();
        return (getGenericDao()).findLoteFabricacao(produto.getIdentificador());
    }

    public List<LoteFabricacao> findLoteFabricacaoProduto(Long produto) {
        return (getGenericDao()).findLoteFabricacao(produto);
    }

    public void verificaAjusteEstoque(LoteFabricacao lote, OpcoesTicketFiscal opcoesTicketFiscal) throws Exception {

        // Without ticket options, nothing is checked or changed.
        if (opcoesTicketFiscal == null) {
            return;
        }

        TicketFiscalTerceiros ticket = null;
        List<TicketFiscalTerceiros> listTicket = new ArrayList<>();

        // A lot without an identifier has no linked tickets to load, so the list stays empty and
        // no adjustment is touched.
        if (lote.getIdentificador() != null) {
            listTicket = (getGenericDao()).findTicketFiscalTerceirosVinculado(lote);
        }

        // Two or more linked tickets are rejected unless the option to link several notes to one
        // ticket equals 1. When it does, only the first ticket in the list is used below.
        if (!isEquals(opcoesTicketFiscal.getHabilitarMaisTicketNota(), (short) 1)
                && (!listTicket.isEmpty()) && listTicket.size() > 1) {
            throw new Exception("Há dois Tickets Fiscais de Entrada com o mesmo Lote de Fabricação!"
                    + "\nSe desejar editar o Lote de Fabricação, deverá acessar o recurso 1820 - Opções de Ticket Fiscal"
                    + "\ne selecionar a opção 'Habilitar para vincular duas ou mais notas em um ticket (Ticket de Entrada)'");
        }

        if (!listTicket.isEmpty()) {
            ticket = listTicket.get(0);
        }

        if (!isEquals(ticket, null)) {

            for (FichaTecnicaLoteFabricacao f : lote.getFichaTecnica()) {
                // Only sheets whose model has at least one evaluator get an adjustment, and only
                // the first evaluator's gross, net and moisture items are read.
                if (!f.getModeloFichaTecnica().getFichasTecnicasAvaliador().isEmpty()) {
                    // An existing adjustment is updated in place; a new one is created only when
                    // the sheet has none.
                    AjusteEstoque ajuste = f.getAjusteEstoque();
                    if (f.getAjusteEstoque() == null) {
                        ajuste = new AjusteEstoque();
                    }

                    // Each quantity is set only when the evaluator defines that item; otherwise
                    // the adjustment keeps its previous value.
                    if (!isEquals(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getItemVlrBruto(), null)) {
                        ajuste.setQtdeBruto(pesquisarValorFichaTecnica(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getItemVlrBruto(), lote));
                    }

                    if (!isEquals(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getItemVlrLiquido(), null)) {
                        ajuste.setQtdeLiquida(pesquisarValorFichaTecnica(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getItemVlrLiquido(), lote));
                    }

                    if (!isEquals(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getUmidade(), null)) {
                        ajuste.setQtdeUmidade(pesquisarValorFichaTecnica(f.getModeloFichaTecnica().getFichasTecnicasAvaliador().get(0).getUmidade(), lote));
                    }
                    ajuste.setTicket(ticket);
                    f.setAjusteEstoque(ajuste);
                }
            }

        }
    }

    /**
     * Scans every sheet of the lot, not only the current one, and returns the first value whose
     * model item matches. When none matches it returns 0.0, so an item the evaluator defines but
     * the lot never recorded sets that quantity to zero.
     */
    private Double pesquisarValorFichaTecnica(ItemModeloFichaTecnica itemModeloFichaTecnica, LoteFabricacao lote) {
        for (FichaTecnicaLoteFabricacao ficha : lote.getFichaTecnica()) {
            for (ValoresFichaLoteFab valores : ficha.getValoresFicha()) {
                if (isEquals(valores.getItemModeloFichaTecnica(), itemModeloFichaTecnica)) {
                    return Double.valueOf(valores.getValor());
                }
            }
        }
        return 0.0;
    }

    public List<DTOLoteFabricacaoRes> getLotes(Long idProduto, String typed, boolean useIlike) {
        List<LoteFabricacao> lotes = getDao().getLotes(idProduto, typed, useIlike);
        return buildToDTO(lotes, DTOLoteFabricacaoRes.class);
    }

    public DTOLoteFabricacaoRes getLote(Long idProduto, String loteFabricacao) {
        LoteFabricacao lote = getDao().getLote(idProduto, loteFabricacao);
        return buildToDTO(lote, DTOLoteFabricacaoRes.class);
    }

    public LoteFabricacao avaliarCriarLoteFab(Produto entity) {
        // Both the single-lot flag and the active flag must be affirmative; if either fails, the
        // method returns null and nothing is created.
        if (!isAffimative(entity.getLoteUnico())) {
            return null;
        }
        if (!isAffimative(entity.getAtivo())) {
            return null;
        }
        return findOrCreateLoteUnico(entity);
    }


    public LoteFabricacao getSugestaoLote(Produto produto) {

        // Products flagged with the SIM value get their single lot found or created and saved. Any
        // other flag value gets the helper's automatic lot, returned here without a saveOrUpdate
        // call.
        if (isEquals(produto.getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
            return findOrCreateLoteUnico(produto);
        }

        return helperLoteFabricacao.getLoteAuto(produto);
    }

    public List<DTORastreioLoteFabricacao> getLotesFabricacaoByOrigem(Long idProduto, EnumConstTipoRastreioLoteFabricacao tipoRastreio) {
        List<LoteFabricacao> lotesProduto = findLoteFabricacaoProduto(idProduto);
        // Only identifiers are passed on; for example, lots with ids 5 and 9 become the list [5,
        // 9]. The tracing component is fetched through getBean on each call rather than injected.
        List<Long> aux = lotesProduto.stream().map(LoteFabricacao::getIdentificador).collect(Collectors.toList());
        return getBean(CompRastreioLoteFabricacao.class).rastreabilidadeLoteFabricacaoEntradas(aux, tipoRastreio);
    }
}
