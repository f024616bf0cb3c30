/*
 * Builds a customer's billing view from a CPF/CNPJ and serves the boleto and invoice files behind
 * it. getBoletosEmAberto looks up the person and turns each active boleto with an open balance
 * into a DTO. setOrigemDocumentoTitulo fills in the boleto's source document and setStatusVencido
 * marks whether it is overdue. The private getValoresAnalise adds the month's totals and the last
 * purchase. enviarEmail depends on getBoletoPDF: it builds the PDF first, then sends it using the
 * relationship options' e-mail template and server. Apart from the injected services, the class
 * keeps no state, so its calls need no particular order.
 */
package com.fenrevio.basementorservice.service.impl.centralcobranca;

import com.fenrevio.basementor.constants.enums.boleto.EnumConstOrigemBoleto;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorexceptions.exceptions.impl.boletotitulo.ExceptionGeracaoTitulos;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ResultProcessGerBol;
import com.fenrevio.basementorservice.service.impl.boletotitulo.SCompCriacaoBoleto;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaXML;
import com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi.ServiceBuildOpcoesRelatoriosBI;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRPSXMLImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoa;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOBoletoCentralCobranca;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOCentralCobraca;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOEnvioEmailBoleto;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOValoresCentralCobranca;
import com.fenrevio.touchvomodel.vo.pessoa.web.DTOPessoa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentralCobranca extends ServiceGenericImpl {

    @Autowired
    ServiceBoletoTituloImpl serviceBoletoTituloImpl;
    @Autowired
    ServicePessoa servicePessoa;
    @Autowired
    ServiceTituloImpl serviceTituloImpl;
    @Autowired
    ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropriaImpl;
    @Autowired
    ServiceNotaFiscalPropriaXML serviceNotaFiscalPropriaXML;
    @Autowired
    ServiceRPSXMLImpl serviceRPSXML;
    @Autowired
    ServiceBuildOpcoesRelatoriosBI serviceBuildOpcoesRelatoriosBI;
    @Autowired
    ServiceNFCeImpl serviceNFCeImpl;

    /**
     * Throws ExceptionObjNotFound with the searched document when no person matches. A person
     * without a complemento still gets a result, with an empty boleto list and the empty values
     * DTO.
     */
    public DTOCentralCobraca getBoletosEmAberto(String cnpj) throws ExceptionObjNotFound {
        DTOCentralCobraca dto = new DTOCentralCobraca();
        Pessoa p = servicePessoa.getByCPFCNPJ(cnpj);
        if (isNull(p)) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0047.058", new String[]{cnpj}));
        }

        List<DTOBoletoCentralCobranca> boletosDTO = new ArrayList<>();
        if (isNotNull(p) && isNotNull(p.getComplemento())) {
            // Boletos are searched by the CNPJ stored in the person's complemento, not by the raw
            // input string.
            List<BoletoTitulo> boletos = (serviceBoletoTituloImpl.getBoletosAtivosSaldoAberto(p.getComplemento().getCnpj()));
            for (BoletoTitulo blt : boletos) {
                DTOBoletoCentralCobranca b = new DTOBoletoCentralCobranca();
                b.setIdBoleto(blt.getIdentificador());
                b.setDataEmissao(blt.getTitulo().getDataEmissao());
                b.setDataVencimento(blt.getDataVencimento());
                // Shows the installment as "number/total", for example installment 2 of 5 becomes
                // "2/5".
                b.setParcela(blt.getTitulo().getNumParcTituloEstnota() + "/" + blt.getTitulo().getNumeroParcelas());
                b.setCodigoBarras(blt.getCodigoBarras());
                b.setValor(blt.getValorBoleto());
                b.setObservacaoTitulo(blt.getTitulo().getObservacao());
                // The state registration is read through the title's own person, not through the
                // person looked up above.
                b.setInscricaoEstadual(blt.getTitulo().getPessoa().getComplemento().getInscEst());
                // The origin is set before the status, but the two steps are independent; the
                // status only reads the due date set earlier.
                setOrigemDocumentoTitulo(b, blt);
                setStatusVencido(b);
                boletosDTO.add(b);
            }
        }

        dto.setBoletos(boletosDTO);
        // The values always cover the calendar month of the moment of the call.
        dto.setValores(getValoresAnalise(new Date(), p));
        return dto;
    }

    /**
     * Checks the title's possible sources in a fixed order, and the first non-null one wins. If a
     * title had both a pedido and an own invoice, it would be reported as "Pedido". When none
     * matches, the origin fields stay unset. A chave is filled in only for own NF-e, RPS and NFC-e
     * origins.
     */
    private void setOrigemDocumentoTitulo(DTOBoletoCentralCobranca dto, BoletoTitulo b) {
        if (b.getTitulo().getInfPagamentoPedido() != null) {
            dto.setOrigemDocumento("Pedido");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getInfPagamentoPedido().getPedido().getCodigoPedido().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.PEDIDO.getValue());
        } else if (b.getTitulo().getInfPagamentoNfPropria() != null) {
            dto.setOrigemDocumento("NFe-P");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.NOTA_PROPRIA.getValue());
            dto.setChave(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE());
        } else if (b.getTitulo().getNotaContratoLocacao() != null) {
            dto.setOrigemDocumento("C. Locação");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getNotaContratoLocacao().getNumero().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.CONTRATO_LOCACAO.getValue());
        } else if (b.getTitulo().getPedidoComercio() != null) {
            dto.setOrigemDocumento("P. Cormecio");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getPedidoComercio().getIdentificador().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.PEDIDO_COMERCIO.getValue());
        } else if (b.getTitulo().getRps() != null) {
            dto.setOrigemDocumento("RPs");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getRps().getNumero().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.RPS.getValue());
            dto.setChave(b.getTitulo().getRps().getChaveNFSe());
        } else if (b.getTitulo().getRenegociacaoTitulos() != null) {
            dto.setOrigemDocumento("Renegociação");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getRenegociacaoTitulos().getIdentificador().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.RENEGOCIACAO.getValue());
        } else if (!isNull(b.getTitulo().getNfcePagamento())) {
            dto.setOrigemDocumento("NFCe");
            dto.setNumeroDocumentoOrigem(b.getTitulo().getNfcePagamento().getNfce().getNumero().toString());
            dto.setCodigoOrigem(EnumConstOrigemBoleto.NFCE.getValue());
            dto.setChave(b.getTitulo().getNfcePagamento().getNfce().getChaveNFCe());
        }
    }

    /**
     * Public entry point that takes a CPF/CNPJ and any date in the target month. It resolves the
     * person and delegates to the private overload.
     */
    public DTOValoresCentralCobranca getValoresAnalise(Date periodo, String cnpj) {
        Pessoa p = servicePessoa.getByCPFCNPJ(cnpj);
        return getValoresAnalise(periodo, p);
    }

    /**
     * Limits purchases, payments and amounts coming due to the month containing date, from its
     * first to its last day.
     */
    private DTOValoresCentralCobranca getValoresAnalise(Date date, Pessoa p) {
        Date dataIncial = ToolDate.getDateFirstMonthDay(date), dataFinal = ToolDate.getLastDateOnMonth(date);
        DTOValoresCentralCobranca valores = new DTOValoresCentralCobranca();
        // Without a complemento there is no CNPJ to query. The DTO comes back with no totals, no
        // period and no last purchase.
        if (isNull(p.getComplemento())) {
            return valores;
        }
        valores.setTotalCompras(serviceTituloImpl.findTotalCompraPorPeriodoAndPessoa(dataIncial, dataFinal, p.getComplemento().getCnpj()));
        valores.setTotalPago(serviceTituloImpl.findTotalPagoPorPeriodoAndPessoa(dataIncial, dataFinal, p.getComplemento().getCnpj()));
        valores.setTotalAVencer(serviceTituloImpl.findTotalAVencerPorPeriodoAndPessoa(dataIncial, dataFinal, p.getComplemento().getCnpj()));
        // The overdue total takes only the start of the month, not the end date, so its window
        // differs from the other three totals.
        valores.setTotalVencido(serviceTituloImpl.findTotalVencidoPorPessoa(dataIncial, p.getComplemento().getCnpj()));

        NotaFiscalPropria n = serviceNotaFiscalPropriaImpl.getultimaNotaByPessoa(p.getComplemento().getCnpj());
        NFCe nfce = serviceNFCeImpl.getUltimaNotaByPessoa(p.getComplemento().getCnpj());

        // When a document is missing, the epoch date stands in for it, so the after() comparison
        // below still has two dates to compare.
        Date
                dataNfce = (nfce != null) ? nfce.getDataPrevSaida() : new Date(0),
                dataNfe = (n != null) ? n.getDataEmissaoNota() : new Date(0);

        // Adds 1 to the month value before formatting it as two digits. For example, 2 becomes 3
        // and is formatted "03", and the period then reads "03" followed by the four-digit year.
        int mes = ToolDate.getMonthFromDate(date) + 1;
        String mesStr =
                mes < 10 ? "0" + mes : "" + mes;
        valores.setPeriodo(mesStr + ToolDate.getYearFromDate(date));
        // the most recent of the last NFC-e and the last own invoice is the last purchase
        if (dataNfce.after(dataNfe) && nfce != null) {
            // The nfce != null check matters when both documents are missing: both dates are then
            // the epoch, after() is false, and control falls through.
            valores.setValorUltimaCompra(nfce.getTotalizadores().getValorTotalII());
            valores.setDataUltimaCompra(nfce.getDataPrevSaida());
        } else if (n != null) {
            valores.setValorUltimaCompra(n.getValoresNfPropria().getValorTotal());
            valores.setDataUltimaCompra(n.getDataEntradaSaida());
        }
        return valores;
    }

    /**
     * Loads the boleto and asks the SCompCriacaoBoleto bean, obtained from the Spring context, to
     * render it, passing null for its two other arguments. A failed result becomes
     * ExceptionInvalidData, whose message holds the error code followed by the generated errors.
     */
    public File getBoletoPDF(Long idBoleto, Long idUsuario, Empresa emp, Usuario user, Grupo grupoUsuario) throws ExceptionIO, ExceptionBuildBI, MalformedURLException, ExceptionGeracaoTitulos, ExceptionInvalidData {
        BoletoTitulo boleto = serviceBoletoTituloImpl.get(idBoleto);
        ResultProcessGerBol.Result res = Context.get(SCompCriacaoBoleto.class).getBoletoTituloPDF(boleto, null, null);
        if (res.isOnFailure()) {
            throw new ExceptionInvalidData("E.ERP.0354.001 " + res.getErrosGerados());
        }
        return res.getArquivoPDF();
    }

    /**
     * Returns a PDF for the fiscal document behind the boleto's title. An own NF-e gives a DANFE
     * and takes priority over an RPS, which gives an NFSe. The method returns null when the boleto
     * is not found or its title has neither origin.
     */
    public File getDanfePDF(Long idBoleto, Empresa empresa, Usuario usuario, UsuarioBasico usuarioBasico, Grupo grupo)
            throws FileNotFoundException, ExceptionIO, ExceptionInvalidData, ExceptionBuildBI {
        BoletoTitulo boleto = serviceBoletoTituloImpl.get(idBoleto);
        if (isNotNull(boleto)) {
            // Both report builders receive the same default BI parameters, built from the company,
            // user and group.
            DefaultBIParamsMap<String, Object> params = CompBIDefaultParams.getDefParamsMap(empresa, usuario, usuarioBasico, grupo);
            if (isNotNull(boleto.getTitulo().getInfPagamentoNfPropria())) {
                File xml = serviceNotaFiscalPropriaXML.getXMLFile(boleto.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getIdentificador());
                // The stored XML is opened as a stream for the report builder, and the file name
                // goes along with it.
                return serviceBuildOpcoesRelatoriosBI.getDanfeNotaPropria(new FileInputStream(xml), params, EnumConstTipoSistema.WEB, xml.getName());
            } else if (isNotNull(boleto.getTitulo().getRps())) {
                File xml = serviceRPSXML.getXMLFile(boleto.getTitulo().getRps().getIdentificador());
                // The NFSe builder receives the literal "cidade" as its third argument.
                return serviceBuildOpcoesRelatoriosBI.getNFSe(new FileInputStream(xml), params, "cidade", EnumConstTipoSistema.WEB);
            }
        }
        return null;
    }

    public void enviarEmail(DTOEnvioEmailBoleto input, Long idUsuario, Empresa emp, Usuario user, Grupo grupoUsuario, OpcoesRelacionamento opRelacionamento) throws ExceptionIO, ExceptionBuildBI, MalformedURLException, ExceptionGeracaoTitulos, ExceptionEmail, ExceptionInvalidData {
        // Generating the PDF comes first, so a rendering failure aborts the method before any
        // e-mail is assembled.
        File f = getBoletoPDF(input.getIdBoleto(), idUsuario, emp, user, grupoUsuario);
        List listDestinatario = new ArrayList<>();
        // The first address is added without any null or empty check, unlike the two optional
        // addresses below.
        listDestinatario.add(input.getEmail1());
        if (!isNull(input.getEmail2()) && !input.getEmail2().isEmpty()) {
            listDestinatario.add(input.getEmail2());
        }
        if (!isNull(input.getEmail3()) && !input.getEmail3().isEmpty()) {
            listDestinatario.add(input.getEmail3());
        }

        List<File> listAnexo = new ArrayList<>();
        listAnexo.add(f);
        Email e = new Email();
        // The relationship options provide both the message template and the server. The
        // template's description serves as both the body and the description of the e-mail.
        ModeloEmail me = opRelacionamento.getModeloEnvioBoleto();
        e.addAnexos(listAnexo);
        e.setAssunto(me.getTituloEmail());
        e.setCorpoMensagem(me.getDescricao());
        e.setDescricao(me.getDescricao());
        // The sender shown is the company person's name; the sending address comes from the server
        // settings below.
        e.setRemetente(emp.getPessoa().getNome());
        // Copying into a HashSet drops repeated addresses, so the same e-mail given twice gets
        // only one message.
        e.setDestinatarios(new HashSet<String>(listDestinatario));
        ServidorEmail s = opRelacionamento.getServidorEnvioBoleto();
        // Copies each field of the stored server settings into the e-mail tool's own server type,
        // which is what the Email object carries.
        Email.ServidorEmail ser = new Email.ServidorEmail();
        ser.setEmail(s.getEmail());
        ser.setLogin(s.getLogin());
        ser.setPortaEmail(s.getPortaEmail());
        ser.setNaoAutenticarEmail(s.getNaoAutenticarEmail());
        ser.setSenha(s.getSenha());
        ser.setServidor(s.getServidor());
        ser.setServidorImap(s.getServidorImap());
        ser.setServidorPop(s.getServidorPop());
        e.setServidor(ser);
        // Sends the assembled message with the PDF attached; enviarEmail returns only after this
        // call.
        ToolSendEmail.sendEmailWithException(e);
    }


    /**
     * Package-private helper. It strips the time from the current date and compares it with the
     * boleto's due date. The boleto is "VENCIDO" only when difBetweenDatesInDays(today, due) is
     * negative; a difference of zero or more gives "NORMAL".
     */
    void setStatusVencido(DTOBoletoCentralCobranca b) {
        Date hoje = TDate.dataSemHora(new Date());
        Date dataTit = b.getDataVencimento();
        if (TDate.difBetweenDatesInDays(hoje, dataTit) < 0) {
            b.setSituacao("VENCIDO");
        } else {
            b.setSituacao("NORMAL");
        }
    }

    /**
     * Unlike getBoletosEmAberto, this returns null instead of throwing when no person matches the
     * document. A found person is mapped to DTOPessoa through the generic converter inherited from
     * ServiceGenericImpl.
     */
    public DTOPessoa findPessoa(String cpfCnpj) {
        Pessoa pessoa = servicePessoa.getByCPFCNPJ(cpfCnpj);
        if (isNull(pessoa)) {
            return null;
        }
        return buildToDTOGeneric(pessoa, DTOPessoa.class);
    }
}
