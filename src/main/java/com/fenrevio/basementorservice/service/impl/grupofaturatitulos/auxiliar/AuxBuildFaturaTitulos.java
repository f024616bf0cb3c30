/*
 * Groups invoice payments into titles and attaches derived data to each title. The own-invoice
 * path loads payment data for the person and date range and totals it. It then creates the titles
 * through compTitulos, adds representative commission shares, and adds managerial accounting
 * entries per account plan. The third-party path does the same without commissions. Titles must
 * exist in vo before the commission and entry steps, because both walk vo.getTitulos() and divide
 * amounts evenly by its size. Each item value is prorated by the share of its invoice that the
 * linked payment covers.
 */
package com.fenrevio.basementorservice.service.impl.grupofaturatitulos.auxiliar;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.FaturaTituloNF;
import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosFaturaTitulos;
import com.fenrevio.basementorservice.helpers.impl.grupofaturatitulos.HelperGrupoFaturaTitulos;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.infpagamentonfpropria.InfPagamentoNfPropriaService;
import com.fenrevio.basementorservice.service.impl.infpagamentonfterceiros.ServiceInfPagamentoNfTerceirosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;
import lombok.RequiredArgsConstructor;

/**
 * All collaborators are final and set through the Lombok-generated constructor. Every intermediate
 * grouping list is local to one call, so instances hold no per-call state.
 */
@RequiredArgsConstructor
public class AuxBuildFaturaTitulos {

    private final InfPagamentoNfPropriaService serviceInfPagamentoNfPropria;
    private final ServiceInfPagamentoNfTerceirosImpl serviceInfPagamentoNfTerceiros;
    private final HelperGrupoFaturaTitulos helper;
    private final CompTitulosFaturaTitulos compTitulos;

    /**
     * The order of steps matters: setTitulos fills vo's titles, which setComissaoTitulos and
     * setLancamentosGerenciais then iterate and use as the divisor.
     */
    public void gerarFaturaTitulosRecebimento(
            FaturaTitulos vo,
            OpcoesFinanceiras op) throws ExceptionTitulo {
        List<InfPagamentoNfPropria> dados = serviceInfPagamentoNfPropria.getDadosFatNfPropria(
                vo.getPessoa(),
                vo.getDataInicial(),
                vo.getDataFinal()
        );
        Double valorTotal = helper.getValorTotalNfPropria(dados, vo);
        setTitulos(vo, valorTotal, op);
        setComissaoTitulos(vo);
        // The entry groups are computed from own-invoice items before being spread over the titles
        // created above.
        setLancamentosGerenciais(vo, setLancamentosGerenciaisNFPropria(vo));
    }

    /**
     * This path has no commission step, so its titles receive only managerial entries.
     */
    public void gerarFaturaTitulosPagamento(
            FaturaTitulos vo,
            OpcoesFinanceiras op) throws ExceptionTitulo {
        List<InfPagamentoNfTerceiros> dados = serviceInfPagamentoNfTerceiros.getDadosFatNfTerceiros(
                vo.getPessoa(),
                vo.getDataInicial(),
                vo.getDataFinal()
        );
        Double valorTotal = helper.getValorTotalNfTerceiros(dados, vo);
        setTitulos(vo, valorTotal, op);
        setLancamentosGerenciais(vo, setLancamentosGerenciaisNFTerceiros(vo));
    }

    /**
     * Replaces vo's title list with the result of criaTitulos for the computed total and financial
     * options.
     */
    private void setTitulos(
            FaturaTitulos vo,
            Double valorTotal,
            OpcoesFinanceiras op) throws ExceptionTitulo {
        vo.setTitulos(
                compTitulos.criaTitulos(vo, valorTotal, op)
        );
    }

    private void setComissaoTitulos(
            FaturaTitulos vo) {
        // Accumulates one entry per distinct representative. It is found by a linear scan with
        // Objects.equals, so items sharing an equal representative add into the same totals.
        List<RepresentateComissao> aux = new LinkedList<>();
        if (TMethods.isWithData(vo.getFaturaTituloNF())) {
            for (FaturaTituloNF faturaTituloNF : vo.getFaturaTituloNF()) {
                // share of the invoice total covered by this payment
                Double percPag = faturaTituloNF.getInfPagamentoNfPropria().getValor()
                        / faturaTituloNF.getInfPagamentoNfPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal();
                for (ItemNotaFiscalPropria itemNF : faturaTituloNF.getInfPagamentoNfPropria().getNotaFiscalPropria().getItensNotaPropria()) {
                    // Items without a representative contribute nothing to commissions.
                    if (TMethods.isNotNull(itemNF.getRepresentante())) {
                        RepresentateComissao repc;
                        Optional<RepresentateComissao> found = aux.stream().filter(i -> Objects.equals(itemNF.getRepresentante(), i.getRepresentante())).findFirst();
                        if (found.isPresent()) {
                            repc = found.get();
                        } else {
                            repc = new RepresentateComissao();
                            repc.setRepresentante(itemNF.getRepresentante());
                            aux.add(repc);
                        }
                        // Only the paid share of each item counts. For example, an item total of
                        // 500 with a 0.3 payment share adds 150 to the base, and 150 at the item's
                        // commission rate to the commission.
                        repc.setValorBCComissao(repc.getValorBCComissao() + (itemNF.getItemNotaLivroFiscal().getValorTotal() * percPag));
                        repc.setValorComissao(repc.getValorComissao() + (itemNF.getItemNotaLivroFiscal().getValorTotal() * percPag * itemNF.getPercComissao() / 100));
                    }
                }
            }
        }
        // Each title gets one TituloRepresentante per accumulated representative. The percentage
        // is recomputed as commission over base times 100, so a base of 150 with 7.5 commission
        // gives 5. Only the base is divided by the title count: 150 over 3 titles gives 50 per
        // title, while each title keeps the full 5 percent.
        for (Titulo t : vo.getTitulos()) {
            List<TituloRepresentante> lanc = new ArrayList<>();
            for (RepresentateComissao k : aux) {
                TituloRepresentante l = new TituloRepresentante();
                l.setPercComissao((k.getValorComissao() / k.getValorBCComissao()) * 100);
                l.setRepresentante(k.getRepresentante());
                l.setTitulo(t);
                l.setVrBCComissao(k.getValorBCComissao() / vo.getTitulos().size());
                lanc.add(l);
            }
            // Appends to whatever representatives the title already holds instead of replacing
            // them.
            t.getRepresentantes().addAll(lanc);
        }
    }

    /**
     * Groups the paid share of every item by managerial account plan, matched with Objects.equals.
     * For example, two items of 200 and 100 on the same plan, with a payment covering half the
     * invoice, produce one group worth 150. Items with a null plan fall into a single group whose
     * plan is null.
     */
    private List<LancamentoGerPC> setLancamentosGerenciaisNFPropria(
            FaturaTitulos vo) {
        List<LancamentoGerPC> aux = new LinkedList<>();
        for (FaturaTituloNF faturaTituloNF : vo.getFaturaTituloNF()) {
            Double percPag = faturaTituloNF.getInfPagamentoNfPropria().getValor()
                    / faturaTituloNF.getInfPagamentoNfPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal();
            for (ItemNotaFiscalPropria itemNF : faturaTituloNF.getInfPagamentoNfPropria().getNotaFiscalPropria().getItensNotaPropria()) {
                LancamentoGerPC repc;
                Optional<LancamentoGerPC> found = aux.stream().filter(i -> Objects.equals(itemNF.getPlanoContaGerencial(), i.getPlanoContaGerencial())).findFirst();
                if (found.isPresent()) {
                    repc = found.get();
                } else {
                    repc = new LancamentoGerPC();
                    repc.setPlanoContaGerencial(itemNF.getPlanoContaGerencial());
                    aux.add(repc);
                }
                repc.setValor(repc.getValor() + (itemNF.getItemNotaLivroFiscal().getValorTotal() * percPag));
            }
        }
        return aux;
    }

    /**
     * Same grouping for third-party invoice items. With no linked invoices it returns an empty
     * list, and each title then gets an empty entry list.
     */
    private List<LancamentoGerPC> setLancamentosGerenciaisNFTerceiros(
            FaturaTitulos vo) {
        List<LancamentoGerPC> aux = new LinkedList<>();
        if (TMethods.isWithData(vo.getFaturaTituloNF())) {
            for (FaturaTituloNF faturaTituloNF : vo.getFaturaTituloNF()) {
                // Share of the third-party invoice total covered by this payment. For example, 250
                // paid on an invoice of 1000 gives 0.25.
                Double percPag = faturaTituloNF.getInfPagamentoNfTerceiros().getValor()
                        / faturaTituloNF.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotal();
                for (ItemNotaTerceiros itemNF : faturaTituloNF.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getItemNotaTerceiros()) {
                    LancamentoGerPC repc;
                    Optional<LancamentoGerPC> found = aux.stream().filter(i -> Objects.equals(itemNF.getPlanoContaGerencial(), i.getPlanoContaGerencial())).findFirst();
                    if (found.isPresent()) {
                        repc = found.get();
                    } else {
                        repc = new LancamentoGerPC();
                        repc.setPlanoContaGerencial(itemNF.getPlanoContaGerencial());
                        aux.add(repc);
                    }
                    repc.setValor(repc.getValor() + (itemNF.getItemNotaLivroFiscal().getValorTotal() * percPag));
                }
            }
        }
        return aux;
    }

    /**
     * For each title, builds one credit entry per account plan group. Each entry carries vo's
     * creation date and company, the title's due date, and the group value split evenly across
     * titles, so a 150 group over 3 titles yields 50 per entry. If vo has no titles, nothing is
     * built.
     */
    private void setLancamentosGerenciais(FaturaTitulos vo, List<LancamentoGerPC> aux) {
        if (TMethods.isWithData(vo.getTitulos())) {
            for (Titulo t : vo.getTitulos()) {
                List<LancamentoCtbGerencial> lanc = new ArrayList<>();
                for (LancamentoGerPC k : aux) {
                    // The entry helper is looked up from the Spring context for each entry instead
                    // of being injected like the other collaborators.
                    LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                            null,
                            vo.getDataCadastro(),
                            t.getDataVencimento(),
                            EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            vo.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue(),
                            MessagesBaseMentor.getMsg("lancamentoGeradoFaturaTitulos"),
                            k.getPlanoContaGerencial(),
                            EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                            null,
                            k.getValor() / vo.getTitulos().size(),
                            null
                    );
                    lanc.add(l);
                }
                // Unlike the commission step, this replaces the title's entry list rather than
                // appending to it.
                t.setLancCtbGerencial(lanc);
            }
        }
    }

    @Data
    class RepresentateComissao {

        private Representante representante;
        /**
         * Both totals start at 0.0 because the accumulation unboxes the current value before
         * adding. A null start would throw on the first item.
         */
        private Double valorBCComissao = 0.0;
        private Double valorComissao = 0.0;

    }

    @Data
    class LancamentoGerPC {

        private PlanoContaGerencial planoContaGerencial;
        /**
         * Starts at 0.0 for the same unboxing reason as the commission totals.
         */
        private Double valor = 0.0;

    }
}
