/*
 * Builds the identification group of an outgoing invoice from a NotaFiscalPropria, then appends
 * the documents that invoice references. getIdentificacao first has getDadosIdentificacao fill the
 * header fields. Those come from the issuing company's address and time zone, the operation
 * nature, the emission period and the invoice's own indicators, mostly turned into codes through
 * formatarNumeros and valueOfCodigo lookups. Contingency fields are added only when the emission
 * type code is not 1. getNFRef then gathers the reference entries into one raw list in a fixed
 * order: own notes, model 1/1A notes, producer notes, third-party notes and NFC-e keys.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFinalidade;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIntermediadorComerical;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperacaoConsumidorFinal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.DocumentosRefMod1APR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFCePR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFProdutorPR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPR;
import com.fenrevio.basementor.model.vo.DocumentosRefNFTerceirosPR;
import com.fenrevio.basementor.model.vo.GrupoDocumentosRefPR;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertIdentificacaoNFe;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuxConverteIdentificacaoNFe extends BaseNFeMethods implements InterfaceConvertIdentificacaoNFe {

    /**
     * Written as the emitter version on every identification; because it is static and not final,
     * reassigning it changes the value for every instance and subclass.
     */
    protected static String VERSAO_MENTOR = "MENTOR_ERP_NFE_400";

    @Override
    public NFeNotaFiscalPropria.NFeIdentificacao getIdentificacao(NotaFiscalPropria nf, ConstAmbiente tpAmb) {
        // The header is built first because the reference entries are appended to the list held by
        // that freshly built identification object.
        NFeNotaFiscalPropria.NFeIdentificacao i = getDadosIdentificacao(nf, tpAmb);
        i.getReferenciadas().addAll(getNFRef(nf));
        return i;
    }

    NFeNotaFiscalPropria.NFeIdentificacao getDadosIdentificacao(NotaFiscalPropria nf, ConstAmbiente tpAmb) {
        NFeNotaFiscalPropria.NFeIdentificacao i = new NFeNotaFiscalPropria.NFeIdentificacao();

        //Codigo do Estado.
        i.setCodigoUf(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());

        //Numerico randomico. 8 casas.
        i.setCodigoRandomico(ToolString.completaZeros(formatarNumeros(nf.getCodChaveAcesso()), 8, true));

        //NATUREZA DA OPERAÇÃO
        i.setNaturezaOperacao(refinaXML(nf.getNaturezaOperacao().getDescricao()));

        //MODELO DO DOCUMENTO.
        i.setModelo(EnumConstModDocFiscal.get(nf.getModeloDocFiscal().getCodigo()));

        i.setSerie(nf.getSerie());
        // The note number must reduce to digits after formatarNumeros, otherwise Long.valueOf
        // throws NumberFormatException and no identification is produced.
        i.setNumeroNota(Long.valueOf(formatarNumeros(nf.getNumeroNota())));

        // Both timestamps are converted with the issuing company's time zone setting through the
        // shared dateToZonedDateTime helper.
        i.setDataHoraEmissao(dateToZonedDateTime(nf.getDataEmissaoNota(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
        i.setDataHoraSaidaOuEntrada(dateToZonedDateTime(nf.getDataEntradaSaida(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));

        // An operation nature whose getEntradaSaida is 2 gives code 0, and any other value gives
        // 1; the short is then formatted to a string and looked up in ConstNFeTipoEntSai.
        Short tipoOp = (short) (nf.getNaturezaOperacao().getEntradaSaida() == 2 ? 0 : 1);
        i.setTipo(ConstNFeTipoEntSai.valueOfCodigo(formatarNumeros(tipoOp)));

        //LOCAL DESTINO DA OPERACAO.
        i.setIdentificadorLocalDestinoOperacao(getLocalDestinoOperacao(nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf()));

        i.setCodigoMunicipio(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge() + nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
        i.setTipoImpressao(ConstNFeTipoImpressao.valueOfCodigo(formatarNumeros(nf.getFormatoImpressao())));

        //TIPO DE EMISSSAO
        i.setTipoEmissao(ConstNFeTipoEmissao.valueOfCodigo(formatarNumeros(nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo())));
        // The check digit is copied as stored on the invoice and is not recomputed from the other
        // fields here.
        i.setDigitoVerificador(nf.getDigitoVerificador());

        //AMBIENTE.
        i.setAmbiente(tpAmb);

        //FINALIDADE EMISSAO.
        i.setFinalidade(ConstNFeFinalidade.valueOfCodigo(nf.getFinalidadeEmNFe().getCodigo()));

        //OPERACAO CONSUMIDOR FINAL.
        i.setOperacaoConsumidorFinal(ConstNFeOperacaoConsumidorFinal.valueOfCodigo(nf.getIndicadorConsumidorFinal().toString()));
        i.setIndicadorPresencaComprador(ConstNFeIndicadorPresenca.valueOfCodigo(nf.getIndicadorPresencaConsumidor().toString()));

        //Tipo Intermediado do Comercio
        if (
           EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()) != null &&
           !ToolMethods.isEquals(EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()), EnumConstNFeIndIntermediador.NAO_SE_APLICA)
        ) {
            i.setTipoIntermediador(
                    ConstNFeIntermediadorComerical.valueOfCodigo(nf.getTipoIntermediadorComercial().toString())
            );
        }

        i.setVersaoEmissor(VERSAO_MENTOR);

        //Contigencia.
        getParametrosContingencia(nf, i);

        return i;
    }

    /**
     * Sets the contingency start time and justification only when the emission type code is not 1.
     * The time is the emission period's start date, shown in the company's zone when a zone code
     * is present and in the JVM default zone otherwise.
     */
    void getParametrosContingencia(NotaFiscalPropria nf, NFeNotaFiscalPropria.NFeIdentificacao i) {
        //CONTIGENCIA.
        if (nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != 1) {
            // ZoneId.of throws DateTimeException when the stored code is not a recognised zone id,
            // so a filled but invalid code stops the build.
            if (nf.getEmpresa().getEmpresaDados().getFusoHorario() != null && ToolMethods.isStrWithData(nf.getEmpresa().getEmpresaDados().getFusoHorario().getCodigo())) {
                i.setDataHoraContigencia(
                        ZonedDateTime.ofInstant(
                                nf.getPeriodoEmissaoNFe().getDataInicial().toInstant(),
                                ZoneId.of(nf.getEmpresa().getEmpresaDados().getFusoHorario().getCodigo())
                        )
                );
            } else {
                i.setDataHoraContigencia(
                        ZonedDateTime.ofInstant(
                                nf.getPeriodoEmissaoNFe().getDataInicial().toInstant(),
                                ZoneId.systemDefault()
                        )
                );
            }
            // The justification is the emission period's description after refinaXML.
            i.setJustificativaEntradaContingencia(refinaXML(nf.getPeriodoEmissaoNFe().getDescricao()));
        }
    }

    /**
     * A client state with sigla EX is an operation abroad whatever the company state is. Equal
     * client and company states, as decided by UnidadeFederativa.equals, are internal, and
     * anything else is interstate. The client sigla must not be null, or equalsIgnoreCase is
     * called on null.
     */
    ConstNFeIdentificacaoLocalDestOperacao getLocalDestinoOperacao(UnidadeFederativa ufCliente, UnidadeFederativa ufEmpresa) {
        if (ufCliente.getSigla().equalsIgnoreCase(EnumConstUF.EX.getValue())) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_COM_EXTERIOR;
        } else if (ufCliente.equals(ufEmpresa)) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
        }
        return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERESTADUAL;
    }


    /**
     * Collects every reference kind into one untyped list that getIdentificacao appends to the
     * identification.
     */
    private Collection<? extends NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada> getNFRef(NotaFiscalPropria nf) {
        List l = new ArrayList();
        getNFRefDocumentos(nf, l);
        getNFRefCTes(nf, l);
        return l;
    }

    private void getNFRefCTes(NotaFiscalPropria nf, List l) {

    }

    /**
     * Electronic own notes are referenced by access key alone.
     */
    void getNotasPropriasEletronicas(GrupoDocumentosRefPR gr, List notas) {
        for (DocumentosRefNFPropriaPR nfRef : gr.getNotasProprias()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            notas.add(n);
        }
    }

    /**
     * A paper model 1/1A note is referenced by its parts. These are the emitter state code, the
     * emission date as two-digit year then two-digit month, the refined CNPJ, the model code, the
     * refined series converted to an integer, and the digits of the number.
     */
    void getNotasModeloAntigo(GrupoDocumentosRefPR gr, List notas) {
        for (DocumentosRefMod1APR nfRef : gr.getNotasMod1A()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoModelo1Por1AReferenciada ref = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoModelo1Por1AReferenciada();
            ref.setCodigoUf(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            ref.setAnoMesEmissaoNFe(formatarData(nfRef.getDataEmissao(), "yyMM"));
            ref.setCnpj(refina(nfRef.getEmissor().getComplemento().getCnpj()));
            ref.setModeloDocumentoFiscal(nfRef.getModeloDocFiscal().getCodigo());
            ref.setSerie(stringToInteger(refina(nfRef.getSerie())));
            ref.setNumeroDocumentoFiscal(formatarNumeros(nfRef.getNumero()));
            n.setModelo1por1Referenciada(ref);
            notas.add(n);
        }
    }

    void getNotasProdutor(GrupoDocumentosRefPR gr, List notas) {
        for (DocumentosRefNFProdutorPR nfRef : gr.getNotasProdutor()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoProdutorRuralReferenciada ref = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoProdutorRuralReferenciada();
            ref.setCodigoUfEmitente(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            ref.setAnoMesEmissao(formatarData(nfRef.getDataEmissao(), "yyMM"));

            // The emitter's CNPJ field is used as-is for the CNPJ/CPF slot after refina.
            String cpfCNPJ = refina(nfRef.getEmissor().getComplemento().getCnpj());
            ref.setCnpjCpfEmitente(cpfCNPJ);

            String inscEst = refina(nfRef.getEmissor().getComplemento().getInscEst());
            // An inscription that is empty after refina is sent as the literal ISENTO.
            if (!isEmptyString(inscEst)) {
                ref.setIeEmitente(inscEst);
            } else {
                ref.setIeEmitente("ISENTO");
            }
            ref.setModeloDocumentoFiscal(nfRef.getModeloDocFiscal().getCodigo());
            // Unlike the model 1/1A path, the series is converted without refina and the number is
            // passed unformatted.
            ref.setSerieDocumentoFiscal(stringToInteger(nfRef.getSerie()));
            ref.setNumeroDocumentoFiscal(nfRef.getNumero());
            n.setInfoNFProdutorRuralReferenciada(ref);
            notas.add(n);
        }
    }

    void getNotasTerceirosEletronicas(GrupoDocumentosRefPR gr, List notas) {
        for (DocumentosRefNFTerceirosPR nfRef : gr.getNotasTerceiros()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            notas.add(n);
        }
    }

    /**
     * Reads the group from the invoice again instead of taking it as a parameter, so it relies on
     * the caller having already checked that group for null.
     */
    void getNotasNFCePR(NotaFiscalPropria nf, List notas) {
        for (DocumentosRefNFCePR nfRef : nf.getGrupoDocumentosRefPR().getNfces()) {
            NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada n = new NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada();
            n.setChaveAcesso(nfRef.getChaveNFe());
            notas.add(n);
        }
    }

    /**
     * An invoice with no reference group contributes no entries. Otherwise each kind is appended
     * in a fixed order, so all entries of one kind stay together in the output list.
     */
    private void getNFRefDocumentos(NotaFiscalPropria nf, List l) {
        if (nf.getGrupoDocumentosRefPR() == null) {
            return;
        }
        GrupoDocumentosRefPR gr = nf.getGrupoDocumentosRefPR();
        getNotasPropriasEletronicas(gr, l);
        getNotasModeloAntigo(gr, l);
        getNotasProdutor(gr, l);
        getNotasTerceirosEletronicas(gr, l);
        getNotasNFCePR(nf, l);
    }

}
