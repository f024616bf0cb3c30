/*
 * Voids a range of unused NF-e or NFC-e numbers through the inutilização service rather than the
 * event reception. enviarEvento normalizes the company state and document, the model, the year,
 * the series and the range. It then builds the request data and its Id, signs and sends the XML to
 * the URL chosen by service, state, environment and model. Finally it turns the library's reply
 * into the same NFeEnviaEventoRet shape the event senders return. The private ano helper derives
 * the two-digit year that appears both in the Id and in the data.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.inutilizacaonumeracaonfe;

import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFEnviaEventoInutilizacao;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFEventoInutilizacaoDados;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFRetornoEventoInutilizacao;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFRetornoEventoInutilizacaoDados;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.time.Year;

/**
 * Voids a range of NF-e/NFC-e numbers never used (NFeInutilizacao4) at the company's state.
 */
public class UtilEvtInutilizacaoNumeracaoNFe {

    /**
     * Version placed on the outer request object that wraps the data.
     */
    private static final BigDecimal VERSAO = new BigDecimal("4.00");
    private static final String NOME_SERVICO = "INUTILIZAR";

    public UtilEvtInutilizacaoNumeracaoNFe() {
    }

    /**
     * The answer has a single detail. The voiding answer carries no event description: its
     * status code is given in its place, since the caller stores it as the voiding's status
     * (102 = numbers voided).
     */
    public NFeEnviaEventoRet enviarEvento(InutilizacaoNumeracaoNFe inutilizacaoNumeracaoNFe, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        DFUnidadeFederativa uf = EnvioEventoNFe.ufEmpresa(inutilizacaoNumeracaoNFe.getEmpresa());
        String cnpj = EnvioEventoNFe.documentoEmpresa(inutilizacaoNumeracaoNFe.getEmpresa());
        // A value object without a model is voided as NF-e. The model code feeds the Id, the data
        // and the URL lookup.
        String modelo = inutilizacaoNumeracaoNFe.getModeloDocFiscal() == null ? DFModelo.NFE.getCodigo()
                : inutilizacaoNumeracaoNFe.getModeloDocFiscal().getCodigo();
        int ano = ano(inutilizacaoNumeracaoNFe.getPeriodo());
        // Trimming and parsing drop spaces and leading zeros, so " 007" becomes "7" in the data. A
        // null or non-numeric series throws here, before anything is sent.
        String serie = String.valueOf(Integer.parseInt(inutilizacaoNumeracaoNFe.getSerie().trim()));
        String inicial = String.valueOf(inutilizacaoNumeracaoNFe.getNumeroInicial());
        String fim = String.valueOf(inutilizacaoNumeracaoNFe.getNumeroFinal());
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente());

        NFEventoInutilizacaoDados dados = new NFEventoInutilizacaoDados();
        // Id layout: "ID", state IBGE code, year padded to 2 digits, company document, model,
        // series padded to 3 digits, then first and last numbers padded to 9 digits each. For
        // example, series 7 with range 15 to 20 contributes "007000000015000000020" at the end.
        dados.setIdentificador("ID" + uf.getCodigoIbge() + String.format("%02d", ano) + cnpj + modelo
                + String.format("%03d", Integer.parseInt(serie))
                + String.format("%09d", Integer.parseInt(inicial))
                + String.format("%09d", Integer.parseInt(fim)));
        dados.setAmbiente(ambiente);
        dados.setNomeServico(NOME_SERVICO);
        dados.setUf(uf);
        dados.setAno(ano);
        dados.setCnpj(cnpj);
        dados.setModeloDocumentoFiscal(modelo);
        dados.setSerie(serie);
        dados.setNumeroNFInicial(inicial);
        dados.setNumeroNFFinal(fim);
        dados.setJustificativa(inutilizacaoNumeracaoNFe.getJustificativa());

        NFEnviaEventoInutilizacao envio = new NFEnviaEventoInutilizacao();
        envio.setVersao(VERSAO);
        envio.setDados(dados);

        // A certificate object is built from the given parameters on each call.
        CertificadoA1 certificado = new CertificadoA1(paramsCertificado);
        // The model code is turned back into a DFModelo because the URL lookup takes it together
        // with state and environment.
        DFModelo dfModelo = DFModelo.valueOfCodigo(modelo);
        String url = ComunicacaoSefazNFe.url(ComunicacaoSefazNFe.Servico.INUTILIZACAO, uf, ambiente, dfModelo);
        // The request is serialized with toString and passed with infInut as the element name. The
        // reply XML text comes back and is parsed by ler, and only its data block is kept.
        String xml = ComunicacaoSefazNFe.assinarEEnviar(ComunicacaoSefazNFe.Servico.INUTILIZACAO, url, envio.toString(), "infInut", certificado);
        NFRetornoEventoInutilizacaoDados ret = ComunicacaoSefazNFe.ler(NFRetornoEventoInutilizacao.class, xml).getDados();

        NFeEnviaEventoRet.NFEEnviaEventoRetDet det = new NFeEnviaEventoRet.NFEEnviaEventoRetDet();
        // A null status leaves the code null, while a non-numeric status makes Integer.valueOf
        // throw NumberFormatException.
        det.setCodigoStatus(ret.getStatus() == null ? null : Integer.valueOf(ret.getStatus()));
        det.setDescricaoEvento(ret.getStatus());
        det.setMotivo(ret.getMotivo());
        det.setNumeroProtocolo(ret.getNumeroProtocolo());
        // The reception time is converted by ComunicacaoSefazNFe.data into the type the return
        // detail stores.
        det.setDataHoraRegistro(ComunicacaoSefazNFe.data(ret.getDatahoraRecebimento()));
        // A new return object receives exactly this one detail.
        NFeEnviaEventoRet r = new NFeEnviaEventoRet();
        r.getDetEventos().add(det);
        return r;
    }

    /**
     * Two-digit year of the voiding: the period's digits (a 4-digit year keeps its last two), or
     * the current year when the period is empty.
     */
    private static int ano(String periodo) {
        String d = ComunicacaoSefazNFe.digitos(periodo);
        if (d == null) {
            // When the period yields no digits, the current year modulo 100 is used, which keeps
            // its last two digits.
            return Year.now().getValue() % 100;
        }
        // Digits "12345" give 45, and "9" gives 9, which the Id later pads to "09". parseInt also
        // drops a leading zero, as in "05" giving 5.
        return Integer.parseInt(d.length() > 2 ? d.substring(d.length() - 2) : d);
    }
}
