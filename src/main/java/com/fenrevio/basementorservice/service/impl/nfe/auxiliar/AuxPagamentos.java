/*
 * Copies the payments of an NFCe onto a NotaFiscalPropria as payment rows, each with its
 * third-party cheques and receivable titles, reusing existing rows whose serialForSinc matches.
 * setInfPagamento drives the work: each payment whose status is affirmative is copied into a row
 * by setInfoPag, which then rebuilds the row's titles (setTitulos) and cheques
 * (setChequeTerceiros) with the same match-or-create loop. Reuse happens only when every incoming
 * and existing item at that level has a serial; otherwise every item is created anew. After the
 * rebuild, the note takes its payment method and condition from the last kept row, representative
 * titles are updated, and managerial accounting entries are generated from all titles.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.InfPagNfPropriaChequeTerceiros;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentos {

    /**
     * Resolved once per instance from the Spring context; setTitulos calls it for each title after
     * that title's values, dates, person and company are set.
     */
    private SCompToolsContabilTitulo scPlanoConta = Context.get(SCompToolsContabilTitulo.class);

    /**
     * Mutates n in place and returns nothing. Both nfce.getPagamentos() and
     * n.getInfPagamentoNfPropria() are streamed, so neither may be null. A payment whose status is
     * not affirmative is dropped, and a row that matched it also leaves the note.
     */
    public void setInfPagamento(NotaFiscalPropria n, NFCe nfce, OpcoesFinanceiras opcoes, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        List<InfPagamentoNfPropria> aux = new LinkedList<>();
        // One blank serial on either side leaves aux empty, so no row is reused. For example,
        // existing rows A and B with incoming payments A and a blank-serial payment give two new
        // rows.
        if (checkIfContainsSerialForSinc(nfce.getPagamentos(), n.getInfPagamentoNfPropria())) {
            aux.addAll(n.getInfPagamentoNfPropria());
        }

        List<InfPagamentoNfPropria> added = new LinkedList<>();
        InfPagamentoNfPropria inf = null;
        for (NFCePagamento pagNfce : nfce.getPagamentos()) {
            // The first match wins. Two incoming payments with the same serial get the same row
            // object, and it is added twice if both are kept.
            Optional<InfPagamentoNfPropria> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), pagNfce.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new InfPagamentoNfPropria();
                // The note is set here, before setInfoPag, because setTitulos reads the client
                // classification from the row's note.
                inf.setNotaFiscalPropria(n);
            }
            if (ToolMethods.isAffirmative(pagNfce.getStatus())) {
                added.add(inf);
                setInfoPag(inf, nfce, pagNfce, opcoes, nfceOpcoes, opcoesContabeis);
                inf.setNotaFiscalPropria(n);
            }
        }
        // The note's own list instance is emptied and refilled rather than replaced, so rows not
        // kept leave the note.
        n.getInfPagamentoNfPropria().clear();
        n.getInfPagamentoNfPropria().addAll(added);

        // inf is the row from the last payment kept. That row supplies the note's payment method
        // and condition.
        inf = added.isEmpty() ? null : added.get(added.size() - 1);
        // With no kept payment, the note keeps its previous payment method and condition.
        if (inf != null) {
            n.setMeioPagamento(inf.getMeioPagamento());
            n.setCondicaoPagamento(inf.getCondicoesPagamento());
        }
        HelperTitulos helper = Context.get(HelperTitulos.class);
        // Both calls come after the payment rows are replaced, so they receive the note with its
        // rebuilt payments.
        helper.atualizaTitulosRep(n, opcoes);
        // getTitulos passes the titles of all kept rows, in row order.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(n, getTitulos(n), n.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    private void setInfoPag(InfPagamentoNfPropria inf, NFCe nfce, NFCePagamento pag, OpcoesFinanceiras opcoes, NFCeOpcoes nfceOpcoes, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        inf.setBandeiraCartaoNFe(pag.getBandeiraCartaoNFe());
        inf.setBandeiraTEF(pag.getBandeiraTEF());
        inf.setCodigoBandeiraTEF(pag.getCodigoBandeiraTEF());
        inf.setMeioPagamento(pag.getMeioPagamento());
        inf.setNrAutorizacao(pag.getNrAutorizacao());
        inf.setCredenciadoraCreditoDebito(pag.getCredenciadoraCreditoDebito());
        inf.setTipoIntegracao(pag.getTipoIntegracao());
        inf.setTipoPagamentoNFe(pag.getTipoPagamentoNFe());
        // The row's value is the net amount, while its gross value is the payment's plain value.
        inf.setValor(pag.getValorLiquido());
        inf.setValorBruto(pag.getValor());
        inf.setValorTroco(pag.getValorTroco());
        inf.setNumeroParcelas(pag.getNumeroParcelas());
        inf.setPermitirTEF(pag.getPermitirTEF());
        inf.setSerialForSinc(pag.getSerialForSinc());
        inf.setCondicoesPagamento(pag.getCondicoesPagamento());
        // Titles are built before cheques. Both fully replace the row's existing child lists.
        setTitulos(pag, opcoesContabeis, opcoes, nfce, inf, nfceOpcoes);
        setChequeTerceiros(nfce, pag, inf, opcoes);
    }

    private void setChequeTerceiros(NFCe nfce, NFCePagamento pag, InfPagamentoNfPropria infPag, OpcoesFinanceiras opcoes) {
        // With no cheques the row's cheque list is emptied, as setTitulos does with its titles.
        if (!ToolMethods.isWithData(pag.getChequeTerceiros())) {
            // With no cheques, the row's cheque list is emptied, as setTitulos does with its
            // titles.
            infPag.getChequeTerceiros().clear();
            return;
        }
        List<InfPagNfPropriaChequeTerceiros> aux = new LinkedList<>();
        // Same all-or-nothing rule as for payments: one blank serial among the incoming cheques or
        // the row's cheques disables reuse.
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), infPag.getChequeTerceiros())) {
            aux.addAll(infPag.getChequeTerceiros());
        }

        List<InfPagNfPropriaChequeTerceiros> added = new LinkedList<>();
        InfPagNfPropriaChequeTerceiros inf = null;
        for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
            Optional<InfPagNfPropriaChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), cn.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new InfPagNfPropriaChequeTerceiros();
            }
            added.add(inf);

            // A reused link keeps its ChequeTerceiros entity and has its fields overwritten. A new
            // link gets a fresh entity.
            ChequeTerceiros c = inf.getChequeTerceiros();
            if (c == null) {
                c = new ChequeTerceiros();
            }
            c.setAgencia(cn.getAgencia());
            c.setAgenciaDC(cn.getAgenciaDC());
            c.setBanco(cn.getBanco());
            c.setC1c2c3(cn.getC1c2c3());
            c.setCodigoCMC(cn.getCodigoCMC());
            c.setCnpjTitular(cn.getCnpjTitular());
            c.setContaCorrente(cn.getContaCorrente());
            c.setContaCorrenteDC(cn.getContaCorrenteDC());
            // The registration date is reset to now on every sync, even for a reused cheque.
            c.setDataCadastro(new Date());
            c.setDataEntrada(cn.getDataEntrada());
            c.setDataVencimento(cn.getDataVencimento());
            c.setDataBomPara(cn.getDataBomPara());
            c.setEmpresa(nfce.getEmpresa());
            c.setNumero(cn.getNumero());
            c.setTitular(cn.getTitular());
            c.setSerialForSinc(cn.getSerialForSinc());
            c.setValor(cn.getValor());
            // The balance is reset to the full face value on each sync.
            c.setValorSaldo(cn.getValor());
            // Without a billing unit, a reused cheque keeps its previous person and a new one has
            // none.
            if (nfce.getUnidadeFatCliente() != null) {
                c.setPessoa(
                        nfce.getUnidadeFatCliente().getCliente().getPessoa()
                );
            }
            c.setRepresentante(nfce.getRepresentante());
            // The client's classification is preferred, and the financial options supply it when
            // the client has none or there is no billing unit.
            if (nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                c.setClassificacaoPessoa(
                        opcoes.getClassificacaoClientes()
                );
            }
            inf.setInfPagamentoNfPropria(infPag);
            inf.setChequeTerceiros(c);
        }
        infPag.getChequeTerceiros().clear();
        infPag.getChequeTerceiros().addAll(added);
    }

    private void setTitulos(NFCePagamento nfcePagamento, OpcoesContabeis opcoesContabeis, OpcoesFinanceiras opcoes, NFCe nfce, InfPagamentoNfPropria infPag, NFCeOpcoes nfceOpcoes) throws ExceptionInvalidData {
        List<Titulo> added = new LinkedList<>();
        // Titles are built only when the payment has titles and passes isCreditoOrBoleto.
        // Otherwise the row's titles are cleared.
        if (
                (ToolMethods.isWithData(nfcePagamento.getTitulos())) &&
                        (isCreditoOrBoleto(nfcePagamento))
                ) {
            List<Titulo> aux = new ArrayList<>();
            if (checkIfContainsSerialForSincTit(nfcePagamento.getTitulos(), infPag.getTitulos())) {
                aux.addAll(infPag.getTitulos());
            }
            // The count of incoming titles becomes each title's parcel total. With 3 titles,
            // parcel 2 gets NumeroParcelas 3 and the observation "Titulo 2/3".
            Integer nrParcelas = nfcePagamento.getTitulos().size();
            for (NFCeTitulo i : nfcePagamento.getTitulos()) {
                Optional<Titulo> found = aux.stream().filter(t -> ToolMethods.isEquals(t.getSerialForSinc(), i.getSerialForSinc())).findFirst();
                Titulo t;
                if (found.isPresent()) {
                    t = found.get();
                } else {
                    t = new Titulo();
                }
                added.add(t);
                // Unlike the cheque path, this line reads the billing unit with no null check, so
                // a payment with titles needs a billing client.
                Pessoa pessoa = nfce.getUnidadeFatCliente().getCliente().getPessoa();
                // The classification comes from the row's note and falls back to the financial
                // options.
                ClassificacaoClientes classificacao = infPag.getNotaFiscalPropria().getClassificacaoCliente();
                if (classificacao == null) {
                    classificacao = opcoes.getClassificacaoClientes();
                }
                t.setValor(i.getValor());
                t.setDataVencimento(i.getDataVencimento());
                t.setDataCadastro(i.getDataCadastro());
                t.setNumParcTituloEstnota(i.getNumeroParcela());
                t.setNumeroParcelas(nrParcelas.shortValue());
                t.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue());
                t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                // A HelperOpcoesFinanceiras is built from opcoes for this title and again for the
                // destination portfolio below.
                t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobranca(t.getPagRec()));
                t.setTipoDoc(opcoes.getTipoDocFinanceiro());
                t.setObservacao("Titulo " + i.getNumeroParcela() + "/" + nrParcelas.shortValue());
                // Embedded fine, interest, percentages, discount and additional value are zeroed
                // on every sync, even for a reused title.
                t.setValorMultaEmbutida(0.00);
                t.setValorJurosEmbutido(0.00);
                t.setPercMulta(0.00);
                t.setPercJurosMes(0.0);
                t.setDescontoFinanceiro(0.0);
                t.setValorAdicional(0.0);
                t.setPessoa(pessoa);
                t.setClassificacaoPessoa(classificacao);
                t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
                t.setDataEmissao(i.getDataCadastro());
                t.setDataVencimentoBase(i.getDataVencimento());
                t.setDataCompetencia(i.getDataCadastro());
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setEmpresa(nfce.getEmpresa());
                scPlanoConta.atualizarPlanoConta(t);
                t.setSerialForSinc(i.getSerialForSinc());
                t.setMeioPagamento(nfcePagamento.getMeioPagamento());
                t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobrancaDestino(pessoa, nfcePagamento.getCondicoesPagamento()));
                t.setInfPagamentoNfPropria(infPag);
                // A title with a serial joins aux, so a later incoming title with the same serial
                // reuses it. Two incoming titles with serial X and no existing titles therefore
                // yield one Titulo that is added twice.
                if (ToolMethods.isStrWithData(i.getSerialForSinc())) {
                    aux.add(t);
                }
            }
            infPag.getTitulos().clear();
            infPag.getTitulos().addAll(added);
        } else {
            // Here added is empty, so the row ends with no titles.
            infPag.getTitulos().clear();
            infPag.getTitulos().addAll(added);
        }
    }

    /**
     * Returns true only when no payment and no existing row has a serial that
     * ToolMethods.isStrWithData rejects. Two empty lists return true.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCePagamento> pagamentos, List<InfPagamentoNfPropria> infPagamentoNfPropria) {
        Optional<NFCePagamento> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<InfPagamentoNfPropria> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkIfContainsSerialForSinc, applied to incoming cheques and the row's
     * existing cheque links.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<InfPagNfPropriaChequeTerceiros> chequeTerceirosNF) {
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<InfPagNfPropriaChequeTerceiros> found2 = chequeTerceirosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule again, applied to incoming titles and the row's existing titles. Titles appended
     * to aux later in setTitulos are not checked here.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<Titulo> titulosNF) {
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<Titulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Status and payment type must be non-null, since both are dereferenced. For example, status 1
     * with code "15" gives true, while status 1 with code "03" gives false.
     */
    private boolean isCreditoOrBoleto(NFCePagamento pag) {
        if (pag.getStatus().equals((short) 1) && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
            return true;
        }

        return false;
    }

    /**
     * Returns a new list holding the titles of every payment row in list order. Rows without
     * titles add nothing.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

}
