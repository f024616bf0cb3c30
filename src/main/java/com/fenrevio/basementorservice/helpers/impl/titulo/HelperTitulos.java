/*
 * Computes interest, fine, early-payment discount, days overdue and settled amounts for a
 * financial title, and derives origin-document data from whichever source reference the title
 * carries. A caller first passes a Titulo to build, which stores it in a ThreadLocal and returns
 * this instance; the interest, fine and discount calculations, the boleto document number and the
 * origin DTO then read it back through get. As a Spring component the instance is shared, so the
 * ThreadLocal keeps each thread's title apart. The remaining methods work only on their
 * parameters, and several delegate to representative helpers or to AuxJurosMultaTitulo, which are
 * created fresh on each call.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo;

import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante.HelperTituloRepresentanteNFCe;
import com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante.HelperTituloRepresentanteNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante.HelperTituloRepresentantePedido;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOOrigemTitulo;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * The instance methods that read titulo require build to have been called first on the same thread,
 * because build is the only place the current titulo is set.
 */
@Component
public class HelperTitulos implements AbstractHelper<Titulo> {

    /**
     * Holds one title per thread, so concurrent callers of the shared bean don't overwrite each
     * other's title; it is replaced on each build and no method here clears it, so a thread keeps
     * its last title until build runs again.
     */
    private final ThreadLocal<Titulo> tituloAtual = new ThreadLocal<>();

    @Override
    public HelperTitulos build(Titulo titulo) {
        // Returning this lets calls be chained, as in build(titulo).calcularVrJuros().
        tituloAtual.set(titulo);
        return this;
    }

    @Override
    public Titulo get() {
        // Returns null on a thread where build was never called, and the methods that read the
        // title then fail when they access its fields.
        return tituloAtual.get();
    }

    public Double calcularVrJuros() {
        // Uses the current instant as the base date, so the result changes as the clock moves past
        // the due date.
        return calcularVrJuros(new Date());
    }

    /**
     * Interest accrues only for the days past due that exceed the person's interest grace days. A
     * monthly percentage takes precedence over a fixed daily amount. Example: balance 1000, 3% per
     * month, 10 days late, 2 grace days gives 8 days and 8 * (3 / 30) / 100 * 1000 = 8.00.
     */
    public Double calcularVrJuros(Date dataBase) {
        Titulo titulo = get();
        Double percJuros = titulo.getPercJurosMes();
        Double vrJurosDia = titulo.getVrJurosDia();
        Double valor = titulo.getValorSaldo();
        // Stays zero when the person has no financial data, so the whole delay counts toward
        // interest.
        Integer diasTol = 0;
        // Null amounts and rates become zero so that the arithmetic below never unboxes a null.
        if (valor == null) {
            valor = 0.0;
        }
        if (vrJurosDia == null) {
            vrJurosDia = 0.0;
        }
        if (percJuros == null) {
            percJuros = 0.0;
        }
        int dias = ToolDate.diferenceDayBetweenDates(titulo.getDataVencimento(), dataBase);
        // The title must have a pessoa; only its financial data is allowed to be null here.
        if (titulo.getPessoa().getPessoaDadosFinanceiros() != null) {
            diasTol = titulo.getPessoa().getPessoaDadosFinanceiros().getDiasCarenciaJuros();
        }
        // Subtracting the grace days can make the count negative, which is clamped to zero so that
        // a title still within grace accrues no interest.
        dias -= diasTol;
        if (dias < 0) {
            dias = 0;
        }
        Double valorJuros = 0.0;
        // The percentage branch wins whenever ToolMethods.isWithData accepts the monthly rate, and
        // vrJurosDia is then ignored even if it is set.
        if (ToolMethods.isWithData(percJuros)) {
            valorJuros = ToolFormatter.arrredondarNumero(dias * (percJuros / 30) / 100 * valor, 2);
        } else {
            // Fixed daily amount times days: 0.50 per day over 8 days gives 4.00.
            valorJuros = ToolFormatter.arrredondarNumero((vrJurosDia * dias), 2);
        }
        return valorJuros;
    }

    public Double calcularVrMulta() {
        return calcularVrMulta(new Date());
    }

    /**
     * The fine is a flat percentage of the balance, not scaled by days; it applies once the days
     * past due exceed the person's fine grace days. Example: 2% on a 1000 balance gives 20.00
     * whether the title is 1 or 40 days beyond grace.
     */
    public Double calcularVrMulta(Date dataBase) {
        Titulo titulo = get();
        Double percMulta = titulo.getPercMulta();
        Double valor = titulo.getValorSaldo();
        Integer diasTol = 0;
        if (valor == null) {
            valor = 0.0;
        }
        if (percMulta == null) {
            percMulta = 0.0;
        }
        int dias = ToolDate.diferenceDayBetweenDates(titulo.getDataVencimento(), dataBase);
        // Uses the fine grace days, which are separate from the interest grace days, so the same
        // title can owe interest but no fine, or the reverse.
        if (titulo.getPessoa().getPessoaDadosFinanceiros() != null) {
            diasTol = titulo.getPessoa().getPessoaDadosFinanceiros().getDiasCarenciaMulta();
        }
        dias -= diasTol;
        // Strictly past the grace limit: at exactly the grace day count the result is still zero.
        if (dias <= 0) {
            return 0.0;
        }
        // The fine is rounded to 2 decimals.
        return ToolFormatter.arrredondarNumero((percMulta / 100 * valor), 2);
    }

    public Double calcularVrDesconto() {
        return calcularVrDesconto(new Date());
    }

    /**
     * Discount for paying before the due date: the monthly discount percentage is spread over 30
     * days and multiplied by the days remaining. Example: balance 1000, 3% per month, paying 10
     * days early gives (0.03 * 1000) / 30 = 1.00 per day, so 10.00. Unlike interest and fine, the
     * result is not rounded.
     */
    public Double calcularVrDesconto(Date dataBase) {
        Titulo titulo = get();
        Double percDesconto = titulo.getPercDescontoMes();
        Double valor = titulo.getValorSaldo();
        Date dataVencTitulo = titulo.getDataVencimento();
        if (valor == null) {
            valor = 0.0;
        }
        if (percDesconto == null) {
            percDesconto = 0.0;
        }
        // Returns zero when either date is null or when the base date is not strictly before the
        // due date, so paying on the due instant or later earns no discount.
        if ((dataBase != null) && (dataVencTitulo != null) && dataBase.before(dataVencTitulo)) {
            int dias = ToolDate.diferenceDayBetweenDates(dataBase, dataVencTitulo);
            double aux = ((percDesconto / 100) * valor);
            aux = aux / 30;
            return dias * aux;
        }
        return 0.0;
    }

    public void atualizaTitulosRep(NotaFiscalPropria notaFiscalPropria, OpcoesFinanceiras opcoesFinanceiras) {
        // A new representative helper is created per call, and the thread's stored title is not
        // involved.
        HelperTituloRepresentanteNotaPropria helperTituloRepresentante = new HelperTituloRepresentanteNotaPropria();
        helperTituloRepresentante.calcTitulosRepresentante(notaFiscalPropria, opcoesFinanceiras);
    }

    public void atualizaTitulosRep(Pedido pedido, OpcoesFinanceiras op) {
        HelperTituloRepresentantePedido helperTituloRepresentante = new HelperTituloRepresentantePedido();
        helperTituloRepresentante.calcTitulosRepresentante(pedido, op);
    }

    public void setarPercJurosMultaDesconto(Titulo titulo, OpcoesFinanceiras opcoes) {
        // Works on the title passed in, not on the one stored by build.
        new AuxJurosMultaTitulo().setarPercJurosMultaDesconto(titulo, opcoes);
    }

    public Double calcularJurosMes(Double vrJurosDia, Double vrTitulo) {
        return new AuxJurosMultaTitulo().calcularJurosMes(vrJurosDia, vrTitulo);
    }

    public Double calcularJurosDia(Double percJurosMes, Double vrTitulo) {
        return new AuxJurosMultaTitulo().calcularJurosDia(percJurosMes, vrTitulo);
    }

    public void atualizaTitulosRep(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        HelperTituloRepresentanteNFCe helperTituloRepresentante = new HelperTituloRepresentanteNFCe();
        helperTituloRepresentante.calcTitulosRepresentante(nfce, opcoesFinanceiras);
    }

    /**
     * Ignores the stored title and compares against the current time. A null or non-positive
     * balance counts as not overdue, as do a null due date and a due date still in the future.
     */
    public Long calcularDiasAtraso(Double valorSaldo, Date dataVencimento) {
        if (TMethods.isNull(valorSaldo) || (valorSaldo <= 0)) {
            return 0L;
        }
        Date dataAtual = new Date();
        if (TMethods.isNull(dataVencimento) || dataAtual.before(dataVencimento)) {
            return 0L;
        }
        // The current date goes first and the due date second.
        return ToolDate.difBetweenDatesInDays(dataAtual, dataVencimento);
    }

    /**
     * Settled amount is the original value minus the remaining balance: a 1000 title with 250
     * outstanding gives 750; either value null gives 0.0.
     */
    public Double calcularValorBaixado(Double valorTitulo, Double valorSaldo) {
        if (TMethods.isNotNull(valorTitulo) && TMethods.isNotNull(valorSaldo)) {
            return valorTitulo - valorSaldo;
        }
        return 0.0;
    }

    /**
     * Picks the document number printed on the boleto. When tipoNumeroDocOrigem is not affirmative
     * the title's own identifier is used. Otherwise the first origin found, in the fixed order
     * below, supplies the number, and the title identifier is the fallback. Every value goes
     * through ToolString.refina.
     */
    public String getNrDocumentoOrigemBoleto(Short tipoNumeroDocOrigem) {
        if (!ToolMethods.isAffirmative(tipoNumeroDocOrigem)) {
            return ToolString.refina(get().getIdentificador().toString());
        }

        // Order decides the result: a title with both an own-invoice payment and a CTe yields the
        // invoice number, because that branch is checked first.
        if (get().getInfPagamentoNfPropria() != null) {
            return ToolString.refina(get().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString());
        } else if (get().getFaturaCte() != null) {
            return ToolString.refina(get().getFaturaCte().getIdentificador().toString());
        } else if (get().getRps() != null) {
            return ToolString.refina(get().getRps().getNumero().toString());
        } else if (get().getOrdemCompra() != null) {
            return ToolString.refina(get().getOrdemCompra().getIdentificador().toString());
        } else if (get().getInfPagamentoPedido() != null && get().getInfPagamentoPedido().getPedido() != null) {
            return ToolString.refina(get().getInfPagamentoPedido().getPedido().getIdentificador().toString());
        } else if (get().getPedidoComercio() != null) {
            return ToolString.refina(get().getPedidoComercio().getIdentificador().toString());
        } else if (get().getAdiantamentoViagem() != null) {
            return ToolString.refina(get().getAdiantamentoViagem().getIdentificador().toString());
        } else if (get().getNotaContratoLocacao() != null) {
            return ToolString.refina(get().getNotaContratoLocacao().getNumero().toString());
        } else if (get().getContratoLocacao() != null) {
            return ToolString.refina(get().getContratoLocacao().getNumeroContrato().toString());
        } else if (get().getApuracaoLocacaoContrato() != null) {
            return ToolString.refina(get().getApuracaoLocacaoContrato().getIdentificador().toString());
        } else if (get().getCte() != null) {
            return ToolString.refina(get().getCte().getNumero().toString());
        }

        return ToolString.refina(get().getIdentificador().toString());
    }

    /**
     * Checks the given argument, not the stored title. It returns true when any listed origin
     * reference is set. The list differs from the one in getDadosOrigemTitulo: for example,
     * titulosFolha, nfcePagamento or geracaoTitulos alone give false here.
     */
    public Boolean tituloPossuiOrigem(Titulo vo) {
        return vo.getAdiantamentoViagem() != null ||
                vo.getAdiantamentoViagemFechamento() != null ||
                vo.getApuracaoLocacaoContrato() != null ||
                vo.getContratoLocacao() != null ||
                vo.getCte() != null ||
                vo.getFaturaCte() != null ||
                vo.getFaturaTitulos() != null ||
                vo.getLancamentoCooperado() != null ||
                vo.getNotaContratoLocacao() != null ||
                vo.getInfPagamentoNfPropria() != null ||
                vo.getInfPagamentoNfTerceiros() != null ||
                vo.getOrdemCompra() != null ||
                vo.getInfPagamentoPedido() != null ||
                vo.getPedidoComercio() != null ||
                vo.getRenegociacaoTitulos() != null ||
                vo.getRetornoCnabCobranca() != null ||
                vo.getRps() != null ||
                vo.getLancamentoCooperado() != null ||
                vo.getItemDistribuicaoSobraCooperado() != null;
    }

    /**
     * Copies the title's competence date into each management entry's registration date and its
     * due date into the entry's expected date, changing the entries in place; a null title or a
     * null entry list leaves everything unchanged.
     */
    public void atualizaDatadasLancGerencial(Titulo vo) {
        if (vo != null) {
            if (vo.getLancCtbGerencial() != null) {
                for (LancamentoCtbGerencial lanc : vo.getLancCtbGerencial()) {
                    lanc.setDataCadastro(vo.getDataCompetencia());
                    lanc.setDataPrevista(vo.getDataVencimento());
                }
            }
        }
    }

    /**
     * Describes where the stored title came from. The observation is always copied, and the first
     * non-null origin in the order below fills the remaining fields. If no origin is set, only the
     * observation is filled. Branches that skip a field, such as dataEntradaSaida for a transport
     * invoice, leave the DTO's initial value there.
     */
    public DTOOrigemTitulo getDadosOrigemTitulo() {
        Titulo titulo = get();
        DTOOrigemTitulo dto = new DTOOrigemTitulo();
        dto.setObservacao(titulo.getObservacao());
        if (TMethods.isNotNull(titulo.getInfPagamentoNfTerceiros())) {
            // Assumes the payment link always holds its nota; only the link itself is checked.
            dto.setIdOrigem(titulo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getIdentificador());
            dto.setDataEmissao(titulo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota()));
            dto.setSerieDoc(titulo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getSerie());
            dto.setDataEntradaSaida(titulo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEntrada());
            dto.setTipoDoc("Nota Fiscal de Terceiros");
        } else if (TMethods.isNotNull(titulo.getFaturaCte())) {
            dto.setIdOrigem(titulo.getFaturaCte().getIdentificador());
            // Transport invoices use their due date as the emission date and a fixed document
            // number "0".
            dto.setDataEmissao(titulo.getFaturaCte().getDataVencimento());
            dto.setNrDocOrigem("0");
            dto.setSerieDoc("");
            dto.setTipoDoc("Fatura Transporte");
        } else if (TMethods.isNotNull(titulo.getOrdemCompra())) {
            dto.setIdOrigem(titulo.getOrdemCompra().getIdentificador());
            dto.setDataEmissao(titulo.getOrdemCompra().getDataEmissao());
            dto.setNrDocOrigem("0");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getOrdemCompra().getDataPrevChegada());
            dto.setTipoDoc("Ordem de Compra");
        } else if (TMethods.isNotNull(titulo.getInfPagamentoPedido())) {
            dto.setIdOrigem(titulo.getInfPagamentoPedido().getPedido().getIdentificador());
            dto.setDataEmissao(titulo.getInfPagamentoPedido().getPedido().getDataEmissao());
            // String.valueOf on a null object would produce the text "null", so a missing order
            // code becomes an empty string instead.
            if (TMethods.isNotNull(titulo.getInfPagamentoPedido().getPedido().getCodigoPedido())) {
                dto.setNrDocOrigem(String.valueOf(titulo.getInfPagamentoPedido().getPedido().getCodigoPedido()));
            } else {
                dto.setNrDocOrigem("");
            }
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getInfPagamentoPedido().getPedido().getDataPrevisaoFat());
            dto.setTipoDoc("Pedido");
        } else if (TMethods.isNotNull(titulo.getAdiantamentoViagem())) {
            dto.setIdOrigem(titulo.getAdiantamentoViagem().getIdentificador());
            dto.setDataEmissao(titulo.getAdiantamentoViagem().getDataEmissao());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getAdiantamentoViagem().getDataFechamento());
            dto.setTipoDoc("Adiantamento Viagem");
        } else if (TMethods.isNotNull(titulo.getInfPagamentoNfPropria())) {
            dto.setIdOrigem(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getIdentificador());
            dto.setDataEmissao(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota());
            dto.setNrDocOrigem(String.valueOf(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota()));
            dto.setSerieDoc(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getSerie());
            dto.setDataEntradaSaida(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEntradaSaida());
            dto.setTipoDoc("Nota Fiscal Própria");
        } else if (TMethods.isNotNull(titulo.getNotaContratoLocacao())) {
            dto.setIdOrigem(titulo.getNotaContratoLocacao().getIdentificador());
            dto.setDataEmissao(titulo.getNotaContratoLocacao().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getNotaContratoLocacao().getNumero()));
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getNotaContratoLocacao().getDataEmissao());
            dto.setTipoDoc("Nota Contrato Locação");
        } else if (TMethods.isNotNull(titulo.getPedidoComercio())) {
            dto.setIdOrigem(titulo.getPedidoComercio().getIdentificador());
            dto.setDataEmissao(titulo.getPedidoComercio().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getPedidoComercio().getIdentificador()));
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getPedidoComercio().getDataEmissao());
            dto.setTipoDoc("Pedido Comercio");
        } else if (TMethods.isNotNull(titulo.getTitulosFolha())) {
            dto.setIdOrigem(titulo.getTitulosFolha().getIdentificador());
            dto.setDataEmissao(titulo.getTitulosFolha().getDataCadastro());
            dto.setNrDocOrigem(String.valueOf(titulo.getTitulosFolha().getIdentificador()));
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getTitulosFolha().getDataCadastro());
            dto.setTipoDoc("Geração de Titulos por Folha de Pagamento");
        } else if (TMethods.isNotNull(titulo.getApuracaoLocacaoContrato())) {
            // The identifier and dates come from the parent apuração, not from the contract link
            // the title points to.
            dto.setIdOrigem(titulo.getApuracaoLocacaoContrato().getApuracaoLocacao().getIdentificador());
            dto.setDataEmissao(titulo.getApuracaoLocacaoContrato().getApuracaoLocacao().getDataApuracao());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getApuracaoLocacaoContrato().getApuracaoLocacao().getDataApuracao());
            dto.setTipoDoc("Apuracao Locacao");
        } else if (TMethods.isNotNull(titulo.getRps())) {
            dto.setIdOrigem(titulo.getRps().getIdentificador());
            dto.setDataEmissao(titulo.getRps().getDataEmissao());
            // Uses the same null guard as the pedido branch, so a null RPS number is shown as
            // empty.
            if (TMethods.isNotNull(titulo.getRps().getNumero())) {
                dto.setNrDocOrigem(String.valueOf(titulo.getRps().getNumero()));
            } else {
                dto.setNrDocOrigem("");
            }
            dto.setSerieDoc(titulo.getRps().getSerie());
            dto.setDataEntradaSaida(titulo.getRps().getDataExecucaoServico());
            dto.setTipoDoc("RPS");
        } else if (TMethods.isNotNull(titulo.getRenegociacaoTitulos())) {
            dto.setIdOrigem(titulo.getRenegociacaoTitulos().getIdentificador());
            dto.setDataEmissao(titulo.getRenegociacaoTitulos().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getRenegociacaoTitulos().getIdentificador()));
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getRenegociacaoTitulos().getDataEmissao());
            dto.setTipoDoc("Renegociação de Titulos");
        } else if (TMethods.isNotNull(titulo.getCompensacaoChequeTerceiros())) {
            // The origin id is the compensation group's, while the dates come from the
            // compensation itself.
            dto.setIdOrigem(titulo.getCompensacaoChequeTerceiros().getGrupoCompensacao().getIdentificador());
            dto.setDataEmissao(titulo.getCompensacaoChequeTerceiros().getDataCompensacao());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getCompensacaoChequeTerceiros().getDataCompensacao());
            dto.setTipoDoc("Compensacao cheque terceiros - Devolucao");
        } else if (TMethods.isNotNull(titulo.getCte())) {
            dto.setIdOrigem(titulo.getCte().getIdentificador());
            dto.setDataEmissao(titulo.getCte().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getCte().getNumero()));
            dto.setSerieDoc(titulo.getCte().getSerie());
            dto.setDataEntradaSaida(titulo.getCte().getDataEmissao());
            dto.setTipoDoc("CTe");
        } else if (TMethods.isNotNull(titulo.getDevolucaoVendas())) {
            dto.setIdOrigem(titulo.getDevolucaoVendas().getIdentificador());
            dto.setDataEmissao(titulo.getDevolucaoVendas().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Devolucao Vendas/Compras");
        } else if (TMethods.isNotNull(titulo.getRetornoCnabCobranca())) {
            dto.setIdOrigem(titulo.getRetornoCnabCobranca().getIdentificador());
            dto.setDataEmissao(titulo.getRetornoCnabCobranca().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Retorno CNAB");
        } else if (TMethods.isNotNull(titulo.getDevolucaoPedComercio())) {
            dto.setIdOrigem(titulo.getDevolucaoPedComercio().getIdentificador());
            dto.setDataEmissao(titulo.getDevolucaoPedComercio().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Devolucao Pedido Comercio");
        } else if (TMethods.isNotNull(titulo.getItemDistribuicaoSobraCooperado())) {
            // Both id and date come from the parent distribution, with its final date used as the
            // emission date.
            dto.setIdOrigem(titulo.getItemDistribuicaoSobraCooperado().getDistribuicaoSobraCooperado().getIdentificador());
            dto.setDataEmissao(titulo.getItemDistribuicaoSobraCooperado().getDistribuicaoSobraCooperado().getDataFinal());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Distribuicao Sobra Cooperado");
        } else if (TMethods.isNotNull(titulo.getGeracaoTitulos())) {
            dto.setIdOrigem(titulo.getGeracaoTitulos().getIdentificador());
            dto.setDataEmissao(titulo.getGeracaoTitulos().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Geração de Títulos");
        } else if (TMethods.isNotNull(titulo.getLancamentoCooperado())) {
            dto.setIdOrigem(titulo.getLancamentoCooperado().getIdentificador());
            dto.setDataEmissao(titulo.getLancamentoCooperado().getDataMovimento());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setTipoDoc("Lançamento Cooperado");
        } else if (TMethods.isNotNull(titulo.getNfcePagamento())) {
            // The NFCe is reached through the payment record, and its planned exit date fills
            // dataEntradaSaida.
            dto.setIdOrigem(titulo.getNfcePagamento().getNfce().getIdentificador());
            dto.setDataEmissao(titulo.getNfcePagamento().getNfce().getDataEmissao());
            dto.setNrDocOrigem(String.valueOf(titulo.getNfcePagamento().getNfce().getNumero()));
            dto.setSerieDoc(titulo.getNfcePagamento().getNfce().getSerie());
            dto.setDataEntradaSaida(titulo.getNfcePagamento().getNfce().getDataPrevSaida());
            dto.setTipoDoc("NFCe");
        } else if (TMethods.isNotNull(titulo.getApuracaoTitulosCartaoDebCred())) {
            dto.setIdOrigem(titulo.getApuracaoTitulosCartaoDebCred().getIdentificador());
            dto.setDataEmissao(titulo.getApuracaoTitulosCartaoDebCred().getDataApuracao());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getApuracaoTitulosCartaoDebCred().getDataApuracao());
            dto.setTipoDoc("Apuracao Titulos Cartao Debito/Credito");
        } else if (TMethods.isNotNull(titulo.getLoteLancamentoCooperado())) {
            dto.setIdOrigem(titulo.getLoteLancamentoCooperado().getIdentificador());
            dto.setDataEmissao(titulo.getLoteLancamentoCooperado().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getLoteLancamentoCooperado().getDataCadastro());
            dto.setTipoDoc("Lote Lancamento Evt. Cooperado");
        } else if (TMethods.isNotNull(titulo.getGeracaoOutrosTitulosFolha())) {
            // The id and dates come from the inner object of the same type, one level below the
            // title's own reference.
            dto.setIdOrigem(titulo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getIdentificador());
            dto.setDataEmissao(titulo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getDataCadastro());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getDataCadastro());
            dto.setTipoDoc("Geracao Outros Titulos Folha");
        } else if (TMethods.isNotNull(titulo.getAdiantamentoViagemFechamento())) {
            dto.setIdOrigem(titulo.getAdiantamentoViagemFechamento().getIdentificador());
            dto.setDataEmissao(titulo.getAdiantamentoViagemFechamento().getDataFechamento());
            dto.setNrDocOrigem("");
            dto.setSerieDoc("");
            dto.setDataEntradaSaida(titulo.getAdiantamentoViagemFechamento().getDataFechamento());
            dto.setTipoDoc("Fechamento Adiantamento Viagem");
        }
        return dto;
    }

    /**
     * Estimated commission is the base times the percentage: base 5000 at 3% gives 150.0; a
     * percentage without data gives 0.0 and the base is not read.
     */
    public Double calculaComissaoEstimada(Double vrBCComissao, Double percComissao) {
        if (TMethods.isWithData(percComissao)) {
            return vrBCComissao * (percComissao/100);
        }
        return 0.0;
    }

    /**
     * Validates a barcode and returns the 16 characters at indexes 27 through 42. Empty input and
     * a length other than 44 raise ExceptionInvalidData with different codes, so callers can tell
     * the two cases apart.
     */
    public String getIdentificadorFgts(String codigoBarras) throws ExceptionInvalidData {
        if (!TMethods.isStrWithData(codigoBarras)) {
            throw new ExceptionInvalidData("E.N.ERP.0316.008");
        }
        if (!TMethods.isEqualsNumber(codigoBarras.length(), 44)) {
            throw new ExceptionInvalidData("E.N.ERP.0316.009");
        }

        // The end index 43 is exclusive, so the last barcode character, at index 43, is not
        // included.
        return codigoBarras.substring(27, 43);
    }
}
