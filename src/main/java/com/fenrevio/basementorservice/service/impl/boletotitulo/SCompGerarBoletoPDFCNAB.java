/*
 * Builds the payment data of a boleto from a BoletoTitulo and its linked titulo, carteira de
 * cobrança, bank account, company and payer. It then either writes the computed linha digitável
 * and código de barras back into the BoletoTitulo or renders a PDF. Both public methods need the
 * boleto already marked as emitido. They take the document-number type from getTipoImpressao and
 * call createJBoletoBean, which fills a JBoletoBean, runs JBoleto on it and checks the boleto with
 * the shared validator. For the PDF, getDadosBoleto flattens the bean into a one-row list, and the
 * BI service renders it with the report linked to the carteira.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.helper.impl.empresa.HelperEmpresa;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBIUser;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.boletotitulo.ValidEmissaoBoletoTitulo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jboleto.JBoleto;
import org.jboleto.JBoletoBean;
import org.jboleto.control.JasperGenerator;
import org.jboleto.exceptions.BoletoException;

/**
 * Holds no per-call state of its own except the injected validator, which createJBoletoBean clears
 * and refills on every call. Two calls running at once on the same instance would share its error
 * container.
 */
class SCompGerarBoletoPDFCNAB {

    /**
     * Picks the document number printed on the boleto from the titulo and the type given by
     * getTipoImpressao.
     */
    private final HelperTitulos helperTitulos;
    /**
     * Wraps a carteira so its dynamic option items can be read, such as the partner wallet code
     * and partner agreement number.
     */
    private final HelperCarteiraCobranca helperCarteiraCobranca;

    /**
     * Reused across calls; it must be cleared before each validation, as createJBoletoBean does.
     */
    private final ValidEmissaoBoletoTitulo validEmissaoBoleto;
    /**
     * Renders the PDF from the BI report that the carteira points to.
     */
    private final ServiceBuildBusinessIntelligenceImpl serviceBuildBusinessIntelligenceImpl;

    public SCompGerarBoletoPDFCNAB(HelperTitulos helperTitulos, HelperCarteiraCobranca helperCarteiraCobranca, ValidEmissaoBoletoTitulo validEmissaoBoleto, ServiceBuildBusinessIntelligenceImpl serviceBuildBusinessIntelligenceImpl) {
        this.helperTitulos = helperTitulos;
        this.helperCarteiraCobranca = helperCarteiraCobranca;
        this.validEmissaoBoleto = validEmissaoBoleto;
        this.serviceBuildBusinessIntelligenceImpl = serviceBuildBusinessIntelligenceImpl;
    }

    /**
     * Returns null for a null boleto and throws for one not yet emitido. Otherwise it fills
     * linhaDigitavel and codigoBarras on the same instance it received and returns that instance.
     * It persists nothing here.
     */
    public BoletoTitulo getOrUpdateBoleto(BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        if (boletoTitulo == null) {
            return null;
        }

        if (!ToolMethods.isAffirmative(boletoTitulo.getEmitido())) {
            throw new ExceptionInvalidData("E.ERP.0354.008", boletoTitulo);
        }

        JBoletoBean jBoletoBean = createJBoletoBean(boletoTitulo, getTipoImpressao(boletoTitulo));
        boletoTitulo.setLinhaDigitavel(jBoletoBean.getLinhaDigitavel());
        boletoTitulo.setCodigoBarras(jBoletoBean.getCodigoBarras());
        // The flag already passed isAffirmative above; this rewrites it with the SIM constant's
        // value.
        boletoTitulo.setEmitido(EnumConstantsMentorSimNao.SIM.getValue());
        return boletoTitulo;
    }

    /**
     * Checks run in this order: a null boleto gives null, a boleto not emitido gives an error, and
     * a carteira with no linked BI report gives an error before any bean is built.
     * ExceptionInvalidData raised by createJBoletoBean passes through unchanged.
     */
    public File gerarBoletoPDF(BoletoTitulo boletoTitulo, Usuario usuario, Grupo grupoUsuarios) throws ExceptionInvalidData {
        try {
            if (boletoTitulo == null) {
                return null;
            }
            if (!ToolMethods.isAffirmative(boletoTitulo.getEmitido())) {
                throw new ExceptionInvalidData("E.ERP.0354.008", boletoTitulo);
            }
            if (ToolMethods.isNull(boletoTitulo.getCarteiraCobranca().getBiVincCarteiraCobranca())) {
                throw new ExceptionInvalidData("E.ERP.0354.013", boletoTitulo.getCarteiraCobranca());
            }

            JBoletoBean jBoletoBean = createJBoletoBean(boletoTitulo, getTipoImpressao(boletoTitulo));
            // The report gets the default parameters for the titulo's company, user and group,
            // plus the one-row list under the key LIST_BOLETO. The field names it can read are the
            // map keys set in getDadosBoleto.
            DataOutputBI out =
                    serviceBuildBusinessIntelligenceImpl.gerarConverterFormatoImpBI(
                            boletoTitulo.getCarteiraCobranca().getBiVincCarteiraCobranca(), ConstEnumFormImprBI.PDF, EnumConstTipoSistema.INDIFERE,
                            CompBIDefaultParams.getDefParamsMap(boletoTitulo.getTitulo().getEmpresa(), usuario, grupoUsuarios),
                            DataParamsBIUser.newInst().setItOutros("LIST_BOLETO", getDadosBoleto(jBoletoBean))
                    );
            return out.getFile();
        } catch (BoletoException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.001", ex.getMessage());
        } catch (ExceptionBuildBI ex) {
            throw new ExceptionInvalidData("E.ERP.0354.009", ex.getMessage());
        }
    }

    /**
     * Returns null for a null boleto. tipoNrDocOrigemBoleto is handed to the titulo helper to
     * choose the document number. The bean is returned only after JBoleto has run, the validator
     * has found no errors and the barcode length is even.
     */
    protected JBoletoBean createJBoletoBean(BoletoTitulo boletoTitulo, Short tipoNrDocOrigemBoleto) throws ExceptionInvalidData {
        if (boletoTitulo == null) {
            return null;
        }
        JBoletoBean bean = new JBoletoBean();

        bean.setDataDocumento(ToolDate.dateToStr(boletoTitulo.getTitulo().getDataEmissao()));
        bean.setDataProcessamento(ToolDate.dateToStr(boletoTitulo.getDataCadastro()));
        bean.setImagemMarketing(getImageBoleto(boletoTitulo.getTitulo().getEmpresa()));
        // The due date uses an explicit dd/MM/yyyy pattern, while the document and processing
        // dates use ToolDate's default format.
        bean.setDataVencimento(ToolDate.dateToStr(boletoTitulo.getDataVencimento(), "dd/MM/yyyy"));
        bean.setAceite("N");
        String codigoCarteiraParceiro = CompOpcoes.getOption(helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(), EnumConstOpCartCobrancaOp.CODIGO_CARTEIRA_PARCEIRO, String.class);
        // The partner wallet code wins only when it is non-empty text whose Long value passes
        // isWithData. Otherwise the carteira's own code is used. Text that is not numeric makes
        // Long.valueOf throw NumberFormatException, which this method does not catch.
        if (ToolMethods.isStrWithData(codigoCarteiraParceiro) && ToolMethods.isWithData(Long.valueOf(codigoCarteiraParceiro))) {
            bean.setCarteira(codigoCarteiraParceiro);
        } else {
            bean.setCarteira(boletoTitulo.getCarteiraCobranca().getCodigoCarteira());
        }
        bean.setLocalPagamento(boletoTitulo.getCarteiraCobranca().getLocalPagamento());
        bean.setAgencia(ToolString.refina(boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia()));
        bean.setDvAgencia(ToolString.refina(boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()));
        bean.setContaCorrente(ToolString.refina(boletoTitulo.getCarteiraCobranca().getContaValor().getNrConta()));
        bean.setDvContaCorrente(ToolString.refina(boletoTitulo.getCarteiraCobranca().getContaValor().getDvConta()));

        bean.setEspecieDocumento("OU");
        bean.setCodCliente(ToolString.refina(boletoTitulo.getCarteiraCobranca().getContaValor().getNrCliente()));
        // The boleto's own agreement number comes first. If it has no text, the carteira's
        // numeroConvenioCobranca replaces it, without refina.
        bean.setCodigoFornecidoAgencia(ToolString.refina(boletoTitulo.getNumeroConvenio()));
        if (!ToolMethods.isStrWithData(boletoTitulo.getNumeroConvenio())) {
            bean.setCodigoFornecidoAgencia(boletoTitulo.getCarteiraCobranca().getNumeroConvenioCobranca());
        }

        // Resolved with three fallbacks: the boleto's number, then the partner agreement option,
        // then the carteira's number. For example, an empty boleto number with option "12345"
        // gives "12345"; with the option empty too, the carteira's number is used.
        bean.setNumConvenio(ToolString.refina(boletoTitulo.getNumeroConvenio()));
        if (!ToolMethods.isStrWithData(boletoTitulo.getNumeroConvenio())) {
            // The carteira is built again here, separately from the wallet-code lookup above.
            String numeroConvenioParceiro = CompOpcoes.getOption(helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(), EnumConstOpCartCobrancaOp.NUMERO_CONVENIO_PARCEIRO, String.class);
            if (ToolMethods.isStrWithData(numeroConvenioParceiro) && ToolMethods.isWithData(Long.valueOf(numeroConvenioParceiro))) {
                bean.setNumConvenio(numeroConvenioParceiro);
            } else {
                bean.setNumConvenio(boletoTitulo.getCarteiraCobranca().getNumeroConvenioCobranca());
            }
        }

        // Only the digits of the institution's titulo number are passed, together with the digit
        // count configured on the bank institution. A null digit count would fail on shortValue.
        bean.setNossoNumero(ToolString.onlyNumbers((boletoTitulo.getNumeroTituloInst())), boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrDigitosNossoNumero().shortValue());
        // The operation code is set only when the account has one; otherwise the bean keeps its
        // default.
        if (ToolMethods.isStrWithData(boletoTitulo.getCarteiraCobranca().getContaValor().getOperacao())) {
            bean.setCodigoOperacao(boletoTitulo.getCarteiraCobranca().getContaValor().getOperacao());
        }

        bean.setNrBanco(boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco());
        // Keeps only the digits of the collection status code.
        bean.setModalidadeCobranca(ToolString.onlyNumbers(boletoTitulo.getCarteiraCobranca().getSituacaoCobranca().getCodigoSituacao()));
        // A titulo without a parcel number is printed as parcel 1.
        if (boletoTitulo.getTitulo().getNumParcTituloEstnota() == null) {
            bean.setNumeroParcela(ToolString.refina("1"));
        } else {
            bean.setNumeroParcela(ToolString.refina(boletoTitulo.getTitulo().getNumParcTituloEstnota().toString()));
        }
        bean.setNoDocumento(
                helperTitulos.build(boletoTitulo.getTitulo())
                        .getNrDocumentoOrigemBoleto(tipoNrDocOrigemBoleto)
        );

        // The nota number is filled only when the titulo has payment info that carries an own nota
        // fiscal; otherwise the field stays unset.
        if (
                ToolMethods.isNotNull(boletoTitulo.getTitulo().getInfPagamentoNfPropria()) &&
                        ToolMethods.isNotNull(boletoTitulo.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria())) {
            bean.setNumeroNota(String.valueOf(boletoTitulo.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota()));
        }

        bean.setInstrucao1(boletoTitulo.getInstrucaoBoleto1());
        bean.setInstrucao2(boletoTitulo.getInstrucaoBoleto2());
        bean.setInstrucao3(boletoTitulo.getInstrucaoBoleto3());
        bean.setInstrucao4(boletoTitulo.getInstrucaoBoleto4());

        // The beneficiary comes from the boleto's company person, while the logo above comes from
        // the titulo's company.
        Pessoa cedente = boletoTitulo.getEmpresa().getPessoa();
        bean.setCedente(cedente.getNome());
        bean.setCpfCedente(ToolFormatter.formatCNPJCPF(cedente.getComplemento().getCnpj()));
        bean.setEnderecoCedente(cedente.getEndereco().getLogradouro());
        bean.setNumeroCedente(cedente.getEndereco().getNumero());
        bean.setBairroCedente(cedente.getEndereco().getBairro());
        bean.setCidadeCedente(cedente.getEndereco().getCidade().getDescricao());
        bean.setUfCedente(cedente.getEndereco().getCidade().getUf().getSigla());
        bean.setCepCedente(cedente.getEndereco().getCep());

        // The payer's tax id comes from the linked Pessoa, but the name comes from the boleto's
        // nomeSacado and the address from the boleto's billing address.
        Pessoa sacado = boletoTitulo.getPessoa();
        bean.setNomeSacado(boletoTitulo.getNomeSacado());
        Endereco enderecoCobranca = boletoTitulo.getEnderecoCobranca();
        bean.setCpfSacado(ToolFormatter.formatCNPJCPF(sacado.getComplemento().getCnpj()));
        // Builds "logradouro, numero - complemento", for example "Rua A, 10 - Sala 2". The
        // " - complemento" part is left out when there is no complemento.
        bean.setEnderecoSacado(enderecoCobranca.getLogradouro() + ", " + enderecoCobranca.getNumero() + (ToolMethods.isStrWithData(enderecoCobranca.getComplemento()) ? " - " + enderecoCobranca.getComplemento() : ""));
        bean.setBairroSacado(enderecoCobranca.getBairro());
        bean.setCidadeSacado(enderecoCobranca.getCidade().getDescricao());
        bean.setUfSacado(enderecoCobranca.getCidade().getUf().getSigla());
        bean.setCepSacado(enderecoCobranca.getCep());
        bean.setNumeroSacado(enderecoCobranca.getNumero());

        // With a manual value (informarValorManual equal to SIM), valorBase rounded to 2 places is
        // used for both the boleto value and the charged value. Interest and discounts are then
        // left unset.
        if (boletoTitulo.getInformarValorManual() != null && boletoTitulo.getInformarValorManual().shortValue() == EnumConstantsMentorSimNao.SIM.value) {
            Double valorTituloTotal = ToolFormatter.arrredondarNumero(boletoTitulo.getValorBase(), 2);
            bean.setValorBoleto(valorTituloTotal.toString());
            bean.setValorCobrado(valorTituloTotal.toString());
        } else {
            Double valorTituloTotal = ToolFormatter.arrredondarNumero(boletoTitulo.getValorBoleto(), 2);
            bean.setValorBoleto(valorTituloTotal.toString());

            // Interest and fine are added before rounding: for example, 1.234 + 2.0 gives 3.234,
            // rounded to 3.23. Double.toString gives text such as 10.0 for a whole amount.
            Double juros = ToolFormatter.arrredondarNumero(boletoTitulo.getValorJuros() + boletoTitulo.getValorMulta(), 2);
            bean.setValorJuros(juros.toString());

            Double valorCobrado = ToolFormatter.arrredondarNumero(boletoTitulo.getValorTotal(), 2);
            bean.setValorCobrado(valorCobrado.toString());

            Double valorDescontos = ToolFormatter.arrredondarNumero(boletoTitulo.getValorDesconto(), 2);
            bean.setValorDescontos(valorDescontos.toString());
        }

        // Both bank numbers are parsed from text. The account's bank is used unless the carteira
        // names another institution responsible for issuing, in which case that bank's number is
        // used as the issuer.
        Integer codBancoEmissaoBoleto = Integer.valueOf(boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco());
        if (boletoTitulo.getCarteiraCobranca().getInstValorRespEmissaoBoleto() != null) {
            codBancoEmissaoBoleto = Integer.valueOf(boletoTitulo.getCarteiraCobranca().getInstValorRespEmissaoBoleto().getNrBanco());
        }

        JasperGenerator jasperGen = new JasperGenerator();
        // JBoleto receives the account's bank and the issuing bank separately, so the two can
        // differ.
        JBoleto jboleto = new JBoleto(jasperGen, bean, Integer.parseInt(boletoTitulo.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco()), codBancoEmissaoBoleto);
        // This runs before validation, so a BoletoException from the library surfaces before any
        // validator error.
        jboleto.addBoleto();
        // Clearing first keeps errors from an earlier call on this shared validator from failing
        // the current boleto.
        validEmissaoBoleto.clear();
        validEmissaoBoleto.isValidData(boletoTitulo);
        if (validEmissaoBoleto.hasErrors()) {
            // All validation messages are joined into one exception whose code is the container's
            // text.
            throw new ExceptionInvalidData(validEmissaoBoleto.getContainer().toString(), new Object[]{});
        }

        // A barcode string of odd length ends in an error, even after validation passed.
        if (jboleto.getBanco().getCodigoBarras().length() % 2 != 0) {
            throw new ExceptionInvalidData("E.ERP.0354.002");
        }
        return bean;
    }

    /**
     * Returns the path of a temporary file holding the company logo. It returns null when the
     * company or its data is missing, when there is no logo, or when writing fails; failures are
     * only logged. The helper is taken from the Spring context, not injected.
     */
    protected String getImageBoleto(Empresa empresa) {
        if (empresa == null || empresa.getEmpresaDados() == null) {
            return null;
        }
        try {
            byte[] img = Context.get(HelperEmpresa.class).build(empresa).getLogoByteArray();
            if (img == null) {
                return null;
            }
            // The file is created in the directory given by java.io.tmpdir, under the prefix logo
            // and the suffix png.
            File tempFile = File.createTempFile("logo", "png", new File(System.getProperty("java.io.tmpdir")));
            try (FileOutputStream f = new FileOutputStream(tempFile)) {
                f.write(img);
                f.flush();
                // The path is returned from inside try-with-resources, so the stream is flushed
                // and closed before the caller uses the file.
                return tempFile.getAbsolutePath();
            }
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex.getClass(), ex);
            return null;
        }
    }

    /**
     * Copies the bean's getters into a single map under fixed key names and wraps it in a list of
     * one element, the shape the BI call passes as LIST_BOLETO. The keys ios and IOS are both kept
     * as distinct entries. The key juros carries getValorJuros.
     */
    private List<HashMap<String, Object>> getDadosBoleto(JBoletoBean j) {
        List<HashMap<String, Object>> lista = new LinkedList<>();
        HashMap<String, Object> h = new HashMap<>();

        h.put("agencia", j.getAgencia());
        h.put("aceite", j.getAceite());
        h.put("acrescimo", j.getAcrescimo());
        h.put("agenciaCodCedenteFormato", j.getAgenciaCodCedenteFormato());
        h.put("bairroCedente", j.getBairroCedente());
        h.put("bairroSacado", j.getBairroSacado());
        h.put("caminho", j.getCaminho());
        h.put("carteira", j.getCarteira());
        h.put("cedente", j.getCedente());
        h.put("cepSacado", j.getCepSacado());
        h.put("cepCedente", j.getCepCedente());
        h.put("cidadeCedente", j.getCidadeCedente());
        h.put("cidadeSacado", j.getCidadeSacado());
        h.put("codCedenteBB", j.getCodCedenteBB());
        h.put("codCliente", j.getCodCliente());
        h.put("codigoBarras", j.getCodigoBarras());
        h.put("codigoFornecidoAgencia", j.getCodigoFornecidoAgencia());
        h.put("codigoOperacao", j.getCodigoOperacao());
        h.put("contaCorrente", j.getContaCorrente());
        h.put("cpfCedente", j.getCpfCedente());
        h.put("cpfSacado", j.getCpfSacado());
        h.put("dataDocumento", j.getDataDocumento());
        h.put("dataProcessamento", j.getDataProcessamento());
        h.put("dataVencimento", j.getDataVencimento());
        h.put("dvContaCorrente", j.getDvContaCorrente());
        h.put("dvAgencia", j.getDvAgencia());
        h.put("dvCodigoFornecidoAgencia", j.getDvCodigoFornecidoAgencia());
        h.put("dvNossoNumero", j.getDvNossoNumero());
        h.put("enderecoCedente", j.getEnderecoCedente());
        h.put("enderecoSacado", j.getEnderecoSacado());
        h.put("enderecoCodBar", j.getEnderecoCodBar());
        h.put("especieDocumento", j.getEspecieDocumento());
        h.put("fatorVencimento", j.getFatorVencimento());
        h.put("ios", j.getIos());
        h.put("IOS", j.getIOS());
        h.put("instrucao1", j.getInstrucao1());
        h.put("instrucao2", j.getInstrucao2());
        h.put("instrucao3", j.getInstrucao3());
        h.put("instrucao4", j.getInstrucao4());
        h.put("instrucao5", j.getInstrucao5());
        h.put("imagemMarketing", j.getImagemMarketing());
        h.put("linhaDigitavel", j.getLinhaDigitavel());
        h.put("localPagamento", j.getLocalPagamento());
        h.put("localPagamento2", j.getLocalPagamento2());
        h.put("modalidadeCobranca", j.getModalidadeCobranca());
        h.put("moeda", j.getMoeda());
        h.put("numConvenio", j.getNumConvenio());
        h.put("nossoNumero", j.getNossoNumero());
        h.put("nrBanco", j.getNrBanco());
        h.put("nomeSacado", j.getNomeSacado());
        h.put("noDocumento", j.getNoDocumento());
        h.put("nossoNumeroCedente", j.getNossoNumeroCedente());
        h.put("nossoNumeroFormato", j.getNossoNumeroFormato());
        h.put("numeroCedente", j.getNumeroCedente());
        h.put("numeroParcela", j.getNumeroParcela());
        h.put("numeroSacado", j.getNumeroSacado());
        h.put("qtdMoeda", j.getQtdMoeda());
        h.put("tipoSaida", j.getTipoSaida());
        h.put("tituloBoletoHtml", j.getTituloBoletoHtml());
        h.put("ufCedente", j.getUfCedente());
        h.put("ufSacado", j.getUfSacado());
        h.put("valorDescontos", j.getValorDescontos());
        h.put("valorBoleto", j.getValorBoleto());
        h.put("valorMoeda", j.getValorMoeda());
        h.put("valorTitulo", j.getValorTitulo());
        h.put("juros", j.getValorJuros());
        h.put("valorCobrado", j.getValorCobrado());
        h.put("numeroNota", j.getNumeroNota());

        lista.add(h);


        return lista;
    }

    /**
     * Returns 0 when the titulo has no CNAB configuration; otherwise it returns that
     * configuration's tipoNumeroTitulo as it is.
     */
    private Short getTipoImpressao(BoletoTitulo boletoTitulo) {
        Short tipoNrDocOrigemBoleto = 0;
        if (boletoTitulo.getTitulo().getConfiguracaoCnab() != null) {
            tipoNrDocOrigemBoleto = boletoTitulo.getTitulo().getConfiguracaoCnab().getTipoNumeroTitulo();
        }
        return tipoNrDocOrigemBoleto;
    }

}
