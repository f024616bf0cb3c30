/*
 * Drives a bank slip-billing API for boleto records: it registers a slip, queries it, cancels it
 * and fetches its PDF. Each public operation checks the record and builds a request object from
 * the BoletoTitulo and its linked person, company and billing portfolio. It then gets a bank token
 * through getToken and calls the BankSlipBilling client taken from BankFactory. Finally it either
 * hands the bank's answer back to the record or raises ExceptionInvalidData. The token and the
 * workspace id it was issued for live in instance fields, so calls on one instance share and reuse
 * that token. createBoleto builds the registration request by running the set* helpers in turn,
 * each filling its own part of SlipParams.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.contafinanceirapessoa.EnumConstTipoChaveDin;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.constants.DictPixKeyType;
import com.fenrevio.basementorbanks.constants.DocumentType;
import com.fenrevio.basementorbanks.constants.ValueType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankFactory;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.BankSlipBilling;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants.SantanderDocKindType;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants.SantanderOperationType;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants.SantanderPaymentType;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants.SantanderProtestType;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipFile;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipFileParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipUpdateParams;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.impl.boletotitulo.HelperBoletoTitulo;
import com.fenrevio.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorvalidator.entities.impl.boletotitulo.ValidEmissaoBoletoTitulo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobTpProtestoOp.CONFORME_CONVENIO;
import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobTpProtestoOp.PROTESTAR_DIAS_CORRIDOS;
import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobTpProtestoOp.PROTESTAR_DIAS_UTEIS;
import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp.DIAS_BAIXA_BOLETO_BANCO;
import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp.DIAS_PROTESTO;
import static com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp.TIPO_PROTESTO;
import static com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes.getOption;
import static com.fenrevio.basementortools.tools.date.ToolDate.formatarLocalDate;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isAffirmative;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isStrWithData;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isWithData;
import static com.fenrevio.basementortools.tools.string.ToolString.onlyNumbers;
import static com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ.isCNPJ;

/**
 * Package-private class. All collaborators arrive through the constructor except the billing
 * client, which is fetched from BankFactory.
 */
class SCompGerarBoletoPDFAPI {

    private final HelperTitulos helperTitulos;
    private final HelperBoletoTitulo helperBoletoTitulo;
    private final HelperCarteiraCobranca helperCarteiraCobranca;
    private final ValidEmissaoBoletoTitulo validEmissaoBoleto;
    /**
     * Bank-independent slip-billing client. Every bank call in this class goes through it, with
     * the token from getToken as the first argument.
     */
    private final BankSlipBilling factory;
    private final HelperWorkspaceBanco helperWorkspace;
    /**
     * Last token obtained. It is null until the first successful getToken call and is replaced
     * only when a new token request succeeds.
     */
    private BankToken token;
    /**
     * Workspace id the cached token belongs to. It is compared with Objects.equals, so a null id
     * matches only a null id.
     */
    private Object tokenWorkspaceId;

    public SCompGerarBoletoPDFAPI(
            HelperTitulos helperTitulos,
            HelperBoletoTitulo helperBoletoTitulo,
            HelperCarteiraCobranca helperCarteiraCobranca,
            ValidEmissaoBoletoTitulo validEmissaoBoleto,
            HelperWorkspaceBanco helperWorkspace) {
        this.helperTitulos = helperTitulos;
        this.helperBoletoTitulo = helperBoletoTitulo;
        this.helperCarteiraCobranca = helperCarteiraCobranca;
        this.validEmissaoBoleto = validEmissaoBoleto;
        this.helperWorkspace = helperWorkspace;
        // Resolved once at construction, so all operations of this instance use the same client.
        this.factory = BankFactory.get().getBankSlipBilling();
    }

    //------------------------------------------------------------------------//
    //----------------------------FUNCT. PRINCIPAIS---------------------------//
    //------------------------------------------------------------------------//
    public void getOrUpdateBoleto(final BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        try {
            // A null record returns without any bank call and without an error.
            if (boletoTitulo == null) {
                return;
            }
            // Registration requires the record to be marked as issued. Otherwise the record itself
            // goes into the error arguments under E.ERP.0354.008.
            if (!isAffirmative(boletoTitulo.getEmitido())) {
                throw new ExceptionInvalidData("E.ERP.0354.008", new Object[]{boletoTitulo});
            }
            // The request is built before the token is asked for. An error while reading the
            // record's data therefore surfaces before any token request is sent.
            SlipParams params = this.createBoleto(boletoTitulo);
            // ExceptionInvalidData thrown by getToken passes straight out, because only
            // BankException and BankNotSupportedException are caught below.
            ProcessResult<SlipParams, BankSlip> result = factory.create(this.getToken(boletoTitulo), params);
            if (result.isOk()) {
                // On success the BankSlip returned by the bank is handed to the helper together
                // with the record.
                helperBoletoTitulo.updateData(
                        result.getResult(),
                        boletoTitulo
                );
            } else {
                // A failed ProcessResult gives its errors as text, which become the single message
                // argument.
                throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{result.getErrorsAsString()});
            }
        } catch (BankException ex) {
            // Bank exceptions map to the same code as a failed result, and unsupported banks map
            // to E.ERP.0354.004. Here the exception is kept as the cause, while the other
            // operations pass only its message.
            throw new ExceptionInvalidData("E.ERP.0354.001", ex, new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.004", ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * Looks up an already registered slip by bank number, covenant, NSU code and NSU date, and
     * passes the found BankSlip to the helper as registration does. Unlike the other operations,
     * it does not check the emitido flag first.
     */
    public void consultarBoleto(BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        try {
            if (boletoTitulo == null) {
                return;
            }
            SlipListParams params = new SlipListParams();
            params.setBankNumber(boletoTitulo.getNumeroTituloInst());
            params.setCovenantCode(boletoTitulo.getNumeroConvenio());
            params.setNsuCode(boletoTitulo.getNsu());
            // The workspace is read from the record's own workspace link here, while
            // gerarBoletoPDF and the request builders read it through the billing portfolio.
            params.setWorkspaceId(boletoTitulo.getWorkspaceBanco().getWorkspaceBancoId());
            // Dates travel to the bank as text produced by formatarLocalDate.
            params.setNsuDate(formatarLocalDate(boletoTitulo.getDataNsu()));
            ProcessResult<SlipListParams, BankSlip> result = factory.list(
                    this.getToken(boletoTitulo),
                    params
            );
            if (result.isOk()) {
                helperBoletoTitulo.updateData(
                        result.getResult(),
                        boletoTitulo
                );
            } else {
                throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{result.getErrorsAsString()});
            }
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.004", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Cancels a registered slip through the update endpoint. On success only the record's ativo
     * flag changes, to NAO, and nothing else from the bank's answer is applied.
     */
    public void cancelarBoleto(BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        try {
            if (boletoTitulo == null) {
                return;
            }
            if (!isAffirmative(boletoTitulo.getEmitido())) {
                throw new ExceptionInvalidData("E.ERP.0354.008", new Object[]{boletoTitulo});
            }
            SlipUpdateParams params = this.createUpdateBoleto(boletoTitulo);
            // The operation type picks the write-off-and-cancel action among the update operations
            // the client offers.
            params.setOperationUpdateType(SantanderOperationType.WRITE_OFF_CANCEL_SLIP.getValue());
            ProcessResult<SlipUpdateParams, BankSlip> result = factory.update(
                    this.getToken(boletoTitulo),
                    params
            );
            if (result.isOk()) {
                // Only the flag on the passed object is changed here.
                boletoTitulo.setAtivo(EnumConstantsMentorSimNao.NAO.getValue());
            } else {
                throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{result.getErrorsAsString()});
            }
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.004", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Asks the bank for the printable slip, identified by the payer document and the typeable
     * line, and returns the File held in the BankSlipFile. It returns null only for a null record.
     */
    public File gerarBoletoPDF(BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        try {
            if (boletoTitulo == null) {
                return null;
            }
            if (!isAffirmative(boletoTitulo.getEmitido())) {
                throw new ExceptionInvalidData("E.ERP.0354.008", new Object[]{boletoTitulo});
            }
            SlipFileParams params = new SlipFileParams();
            // The payer document is taken from the cnpj field for every payer. setInfoPayer reads
            // the same field and decides between CNPJ and CPF from its digits.
            params.setPayerDocumentNumber(onlyNumbers(boletoTitulo.getPessoa().getComplemento().getCnpj()));
            params.setTypeableLine(boletoTitulo.getLinhaDigitavel());
            // This is the same workspace path the registration request uses.
            params.setWorkspaceId(boletoTitulo.getCarteiraCobranca().getWorkspaceBanco().getWorkspaceBancoId());
            ProcessResult<SlipFileParams, BankSlipFile> result = factory.getPDFSlip(
                    this.getToken(boletoTitulo),
                    params
            );
            if (result.isOk()) {
                return result.getResult().getPdfFile();
            } else {
                throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{result.getErrorsAsString()});
            }
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.004", new Object[]{ex.getMessage()});
        }
    }

    //------------------------------------------------------------------------//
    //----------------------------MONTAR OBJETOS------------------------------//
    //------------------------------------------------------------------------//
    protected SlipParams createBoleto(final BoletoTitulo boletoTitulo) throws ExceptionInvalidData {
        if (boletoTitulo == null) {
            return null;
        }
        //General Info
        SlipParams params = new SlipParams();
        this.setGeneralInfo(params, boletoTitulo);
        //desconto
        this.setInfoDesconto(params, boletoTitulo);
        //beneficiario
        this.setInfoBeneficiary(params, boletoTitulo);
        //Instrucoes de cobranca
        this.setInstrucoesCobranca(params, boletoTitulo);
        //Pagador
        this.setInfoPayer(params, boletoTitulo);
        //Protesto
        this.setInfoProtesto(params, boletoTitulo);
        //Pix
        this.setInfoPix(params, boletoTitulo);

        return params;
    }

    //------------------------------------------------------------------------//
    //--------------------------------METODOS---------------------------------//
    //------------------------------------------------------------------------//
    protected void setInfoProtesto(SlipParams params, BoletoTitulo boletoTitulo) {
        // helperCarteiraCobranca.build runs again for each option lookup in this class. Each
        // lookup therefore works on a freshly built portfolio.
        String tipoProtesto = getOption(
                helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(),
                TIPO_PROTESTO,
                String.class
        );
        if (isStrWithData(tipoProtesto)) {
            if (isEquals(tipoProtesto, CONFORME_CONVENIO.getEnumId())) {
                params.setProtestType(SantanderProtestType.CADASTRO_CONVENIO.getValue());
            } else if (isEquals(tipoProtesto, PROTESTAR_DIAS_CORRIDOS.getEnumId())) {
                params.setProtestType(SantanderProtestType.DIAS_CORRIDOS.getValue());
            } else if (isEquals(tipoProtesto, PROTESTAR_DIAS_UTEIS.getEnumId())) {
                params.setProtestType(SantanderProtestType.DIAS_UTEIS.getValue());
            } else {
                params.setProtestType(SantanderProtestType.SEM_PROTESTO.getValue());
            }
            // The day count is set as read, even when it is null or the chosen type is no-protest.
            Integer diasProtesto = getOption(
                    helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(),
                    DIAS_PROTESTO,
                    Integer.class
            );
            params.setProtestQuantityDays(diasProtesto);
        }
    }

    /**
     * Builds the payer section from the record's person. Every link from pessoa through endereco
     * and cidade to uf must be present, or a NullPointerException escapes, because the public
     * operations do not catch it.
     */
    protected void setInfoPayer(SlipParams params, BoletoTitulo boletoTitulo) {
        params.setPayer(new SlipParams.Payer());
        params.getPayer().setDocumentNumber(onlyNumbers(boletoTitulo.getPessoa().getComplemento().getCnpj()));
        params.getPayer().setName(boletoTitulo.getPessoa().getNome());
        // The document type is decided by isCNPJ on the stored digits. Any number that fails that
        // check is sent as CPF.
        if (isCNPJ(params.getPayer().getDocumentNumber())) {
            params.getPayer().setDocumentType(DocumentType.CNPJ);
        } else {
            params.getPayer().setDocumentType(DocumentType.CPF);
        }
        // The address is "street, number", extended with ", complement" only when the complement
        // has text. For example "Rua A", "10" and "Sala 2" give "Rua A, 10, Sala 2".
        params.getPayer().setAddress(
                boletoTitulo.getPessoa().getEndereco().getLogradouro() + ", " +
                        boletoTitulo.getPessoa().getEndereco().getNumero()
        );
        if (isStrWithData(boletoTitulo.getPessoa().getEndereco().getComplemento())) {
            params.getPayer().setAddress(
                    params.getPayer().getAddress() + ", " + boletoTitulo.getPessoa().getEndereco().getComplemento()
            );
        }
        params.getPayer().setNeighborhood(boletoTitulo.getPessoa().getEndereco().getBairro());
        params.getPayer().setCity(boletoTitulo.getPessoa().getEndereco().getCidade().getDescricao());
        params.getPayer().setState(boletoTitulo.getPessoa().getEndereco().getCidade().getUf().getSigla());
        params.getPayer().setZipCode(boletoTitulo.getPessoa().getEndereco().getCep());
    }

    protected void setInstrucoesCobranca(SlipParams params, BoletoTitulo boletoTitulo) {
        List<String> messages = new LinkedList<>();
        // params always gets a list, which stays empty when no instruction has text.
        params.setMessages(messages);
        if (isStrWithData(boletoTitulo.getInstrucaoBoleto1())) {
            messages.add(boletoTitulo.getInstrucaoBoleto1());
        }
        if (isStrWithData(boletoTitulo.getInstrucaoBoleto2())) {
            messages.add(boletoTitulo.getInstrucaoBoleto2());
        }
        if (isStrWithData(boletoTitulo.getInstrucaoBoleto3())) {
            messages.add(boletoTitulo.getInstrucaoBoleto3());
        }
        if (isStrWithData(boletoTitulo.getInstrucaoBoleto4())) {
            messages.add(boletoTitulo.getInstrucaoBoleto4());
        }
    }

    /**
     * A key section is created only when both the key type and the key text are present. A type
     * that matches none of the four branches still leaves an empty Key object on params, with
     * neither type nor value set.
     */
    protected void setInfoPix(SlipParams params, BoletoTitulo boletoTitulo) {
        if (isWithData(boletoTitulo.getTipoChaveBancaria()) && isStrWithData(boletoTitulo.getChaveBancaria())) {
            params.setKey(new SlipParams.Key());
            // CNPJ and CPF keys are sent as the output of onlyNumbers, while email and random keys
            // are sent exactly as stored.
            if (isEquals(EnumConstTipoChaveDin.CNPJ.getEnumId(), boletoTitulo.getTipoChaveBancaria())) {
                params.getKey().setType(DictPixKeyType.CNPJ.getValue());
                params.getKey().setDictKey(onlyNumbers(boletoTitulo.getChaveBancaria()));
            } else if (isEquals(EnumConstTipoChaveDin.CPF.getEnumId(), boletoTitulo.getTipoChaveBancaria())) {
                params.getKey().setType(DictPixKeyType.CPF.getValue());
                params.getKey().setDictKey(onlyNumbers(boletoTitulo.getChaveBancaria()));
            } else if (isEquals(EnumConstTipoChaveDin.EMAIL.getEnumId(), boletoTitulo.getTipoChaveBancaria())) {
                params.getKey().setType(DictPixKeyType.EMAIL.getValue());
                params.getKey().setDictKey(boletoTitulo.getChaveBancaria());
            } else if (isEquals(EnumConstTipoChaveDin.ALEATORIA.getEnumId(), boletoTitulo.getTipoChaveBancaria())) {
                // The random key type is sent as the DICT EVP type.
                params.getKey().setType(DictPixKeyType.EVP.getValue());
                params.getKey().setDictKey(boletoTitulo.getChaveBancaria());
            }
        }
    }

    /**
     * The beneficiary is the company that owns the title, reached through titulo, empresa and
     * pessoa. Its document type is chosen by the same isCNPJ rule as the payer's.
     */
    protected void setInfoBeneficiary(SlipParams params, BoletoTitulo boletoTitulo) {
        params.setBeneficiary(new SlipParams.Beneficiary());
        params.getBeneficiary().setDocumentNumber(
                onlyNumbers(boletoTitulo.getTitulo().getEmpresa().getPessoa().getComplemento().getCnpj())
        );
        params.getBeneficiary().setName(boletoTitulo.getTitulo().getEmpresa().getPessoa().getNome());

        if (isCNPJ(params.getBeneficiary().getDocumentNumber())) {
            params.getBeneficiary().setDocumentType(DocumentType.CNPJ);
        } else {
            params.getBeneficiary().setDocumentType(DocumentType.CPF);
        }
        // The covenant code of the registration request is written only here, not in
        // setGeneralInfo.
        params.setCovenantCode(boletoTitulo.getNumeroConvenio());
    }

    /**
     * Only a first discount tier is built, always as a percentage of percDesconto with its limit
     * date. Without a percentage no discount section is sent.
     */
    protected void setInfoDesconto(SlipParams params, BoletoTitulo boletoTitulo) {
        if (isWithData(boletoTitulo.getPercDesconto())) {
            params.setDiscount(new SlipParams.Discount());
            params.getDiscount().setDiscountOne(new SlipParams.Discount.DiscountValue());
            params.getDiscount().getDiscountOne().setLimitDate(
                    formatarLocalDate(boletoTitulo.getDataLimiteDesconto())
            );
            params.getDiscount().getDiscountOne().setValue(boletoTitulo.getPercDesconto());
            params.getDiscount().setType(ValueType.PERCENTAGE.getValue());
        }
    }

    /**
     * Fills the identifiers, dates, amounts and fixed kinds of the registration request.
     */
    protected void setGeneralInfo(SlipParams params, BoletoTitulo boletoTitulo) {
        params.setBankNumber(boletoTitulo.getNumeroTituloInst());
        params.setClientNumber(String.valueOf(boletoTitulo.getTitulo().getIdentificador()));
        params.setDocumentKindType(SantanderDocKindType.DUPLICATA_MERCANTIL.getValue());
        params.setDueDate(formatarLocalDate(boletoTitulo.getDataVencimento()));
        params.setFinePercentage(boletoTitulo.getPercMulta());
        params.setInterestPercentage(boletoTitulo.getPercJuros());
        params.setIssueDate(formatarLocalDate(boletoTitulo.getDataCadastro()));
        params.setNominalValue(boletoTitulo.getValorBoleto());
        // nsu and identificador are dereferenced with toString, so a null in either throws before
        // any bank call.
        params.setNsuCode(onlyNumbers(boletoTitulo.getNsu().toString()));
        params.setNsuDate(formatarLocalDate(boletoTitulo.getDataNsu()));
        params.setParticipantCode(boletoTitulo.getIdentificador().toString());
        // Write-off days are optional. Without the DIAS_BAIXA_BOLETO_BANCO option the field stays
        // unset.
        Integer diasBaixaBoleto = getOption(
                helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(),
                DIAS_BAIXA_BOLETO_BANCO,
                Integer.class
        );
        if (isWithData(diasBaixaBoleto)) {
            params.setWriteOffQuantityDays(diasBaixaBoleto);
        }
        // The payment type is fixed to the REGISTRO value, and the document kind above to
        // DUPLICATA_MERCANTIL, for every slip built here.
        params.setPaymentType(SantanderPaymentType.REGISTRO.getValue());
        // The registration request reads its workspace through the portfolio, while getToken takes
        // credentials from the record's own workspace link.
        params.setWorkspaceId(boletoTitulo.getCarteiraCobranca().getWorkspaceBanco().getWorkspaceBancoId());
    }

    /**
     * The token is cached on this instance and reused for later calls of the same workspace until
     * it reports expired. Credentials are still looked up on each call, even when the cached token is
     * returned. A failed token request leaves the previous token in place and is raised as
     * E.ERP.0354.001.
     */
    private BankToken getToken(BoletoTitulo boletoTitulo) throws ExceptionInvalidData, BankException, BankNotSupportedException {
        // Credentials come from the record's workspace link, the same link whose id keys the cache
        // below.
        BankCredentials credentials = this.helperWorkspace.getCredentials(boletoTitulo.getWorkspaceBanco());
        Object workspaceId = boletoTitulo.getWorkspaceBanco().getWorkspaceBancoId();
        // A new token is requested in three cases: there is none yet, the current one has expired,
        // or the workspace id differs from the cached one. For example, calls for workspaces 1, 1,
        // 2, 1 request tokens on the first, third and fourth call, assuming none expires.
        if (this.token == null || this.token.isExpired() || !Objects.equals(this.tokenWorkspaceId, workspaceId)) {
            ProcessResult<BankCredentials, BankToken> res = factory.getToken(credentials);
            if (res.isOk()) {
                // The token and its workspace id are replaced together, so the cached id always
                // names the workspace of the cached token.
                this.token = res.getResult();
                this.tokenWorkspaceId = workspaceId;
            } else {
                throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{res.getErrorsAsString()});
            }
        }
        return this.token;
    }

    /**
     * Builds the update request used by cancellation. Its bank number is the BankType resolved
     * from the institution's bank number, whereas registration sends the title's institution
     * number.
     */
    private SlipUpdateParams createUpdateBoleto(final BoletoTitulo boletoTitulo) {
        SlipUpdateParams params = new SlipUpdateParams();
        params.setBankNumber(
                BankType.get(boletoTitulo.getInstituicaoValores().getNrBanco())
        );
        // The covenant, due date, nominal value and participant code are the same record values
        // the registration request uses.
        params.setCovenantCode(boletoTitulo.getNumeroConvenio());
        params.setDueDate(formatarLocalDate(boletoTitulo.getDataVencimento()));
        params.setOperationUpdateType(SantanderOperationType.WRITE_OFF_CANCEL_SLIP.getValue());
        params.setNominalValue(boletoTitulo.getValorBoleto());
        params.setParticipantCode(boletoTitulo.getIdentificador().toString());
        // Write-off days are read as in setGeneralInfo and sent only when the option is present.
        Integer diasBaixaBoleto = getOption(
                helperCarteiraCobranca.build(boletoTitulo.getCarteiraCobranca()).getItens(),
                DIAS_BAIXA_BOLETO_BANCO,
                Integer.class
        );
        if (isWithData(diasBaixaBoleto)) {
            params.setWriteOffQuantityDays(diasBaixaBoleto);
        }
        // The workspace is taken through the portfolio, as in the registration request.
        params.setWorkspaceId(boletoTitulo.getCarteiraCobranca().getWorkspaceBanco().getWorkspaceBancoId());
        return params;
    }

}
