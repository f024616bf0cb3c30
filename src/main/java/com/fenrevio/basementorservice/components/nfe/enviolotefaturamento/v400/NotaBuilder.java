/*
 * Builds the outgoing NFe model of one note from a NotaFiscalPropria by handing each section to an
 * injected converter and storing what it returns. The constructor only stores the converters, the
 * layout version string and the billing options. gravarNota then creates a fresh
 * NFeNotaFiscalPropria on every call, sets the version and key, and fills the sections one after
 * another. The nine per-item tax converters are passed through untouched to the items converter.
 * The builder never changes its own fields after construction, so one instance can build any
 * number of notes, and the technical-responsible section depends on a billing option.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertCobranca;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertDestinatario;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertEmitente;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertIdentificacaoNFe;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfAdNota;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfIntermediario;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfoExportacao;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfoTransporte;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertLocalEntrega;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertLocalRetirada;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertPagamentos;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertPessoasAutXML;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertResponsavelTecnico;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertTipoIntComercial;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertTotalNota;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConverteInfoCompra;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.InterfaceConvertItensNota;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofins;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofinsST;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertISSQN;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcms;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcmsUfDestino;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertImpostoImportacao;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIpi;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPis;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPisST;

/**
 * Holds no per-note state; every value that differs between notes arrives as an argument of
 * gravarNota.
 */
public class NotaBuilder {

    /**
     * Section converters: each one receives the whole NotaFiscalPropria and returns the object for
     * a single section of the output.
     */
    InterfaceConvertInfAdNota convertInfAdNota;
    InterfaceConvertCobranca convertInfCobranca;
    InterfaceConvertDestinatario convertInfDestinatario;
    InterfaceConvertEmitente convertInfEmitente;
    InterfaceConvertIdentificacaoNFe convertIdentificacaoNFe;
    InterfaceConvertInfIntermediario convertInfIntermediario;
    InterfaceConvertInfoExportacao convertInfoExportacao;
    InterfaceConvertInfoTransporte convertInfoTransporte;
    InterfaceConvertLocalEntrega convertLocalEntrega;
    InterfaceConvertLocalRetirada convertLocalRetirada;
    InterfaceConvertPagamentos convertInfPagamentos;
    InterfaceConvertPessoasAutXML convertPessoasAutXML;
    InterfaceConvertResponsavelTecnico convertResponsavelTecnico;
    InterfaceConvertTipoIntComercial convertTipoIntComercial;
    InterfaceConvertTotalNota convertTotalNota;
    InterfaceConvertItensNota convertItensNota;
    InterfaceConverteInfoCompra convertInfoCompra;

    /**
     * Per-item tax converters; the builder never calls them itself and only forwards them to
     * convertItensNota for each item.
     */
    InterfaceConvertCofins iCofins;
    InterfaceConvertCofinsST iCofinsST;
    InterfaceConvertISSQN iSSQN;
    InterfaceConvertIcms iIcms;
    InterfaceConvertImpostoImportacao iII;
    InterfaceConvertIpi iIpi;
    InterfaceConvertPis iPis;
    InterfaceConvertPisST iPisST;
    InterfaceConvertIcmsUfDestino iIcmsUfDest;

    /**
     * Read only at the technical-responsible check in gravarNota, so a null value fails there and
     * not at construction.
     */
    OpcoesFaturamento opcoesFaturamento;
    /**
     * Copied verbatim into every note built; it is never parsed or validated here.
     */
    String versao;

    /**
     * Every parameter has its own interface type, so a swapped argument fails to compile. No
     * argument is checked for null, and a null converter shows up only as a NullPointerException
     * when gravarNota reaches its call.
     */
    public NotaBuilder(
            OpcoesFaturamento opcoesFaturamento, String versao, InterfaceConvertInfAdNota convertInfAdNota, InterfaceConvertCobranca convertInfCobranca, InterfaceConvertDestinatario convertInfDestinatario,
            InterfaceConvertEmitente convertInfEmitente, InterfaceConvertIdentificacaoNFe convertIdentificacaoNFe, InterfaceConvertInfIntermediario convertInfIntermediario,
            InterfaceConvertInfoExportacao convertInfoExportacao, InterfaceConvertInfoTransporte convertInfoTransporte, InterfaceConvertLocalEntrega convertLocalEntrega,
            InterfaceConvertLocalRetirada convertLocalRetirada, InterfaceConvertPagamentos convertInfPagamentos, InterfaceConvertPessoasAutXML convertPessoasAutXML,
            InterfaceConvertResponsavelTecnico convertResponsavelTecnico, InterfaceConvertTipoIntComercial convertTipoIntComercial, InterfaceConvertTotalNota convertTotalNota, InterfaceConvertItensNota convertItensNota,
            InterfaceConverteInfoCompra convertInfoCompra,

            InterfaceConvertCofins iCofins, InterfaceConvertCofinsST iCofinsST, InterfaceConvertISSQN iSSQN, InterfaceConvertIcms iIcms, InterfaceConvertImpostoImportacao iII,
            InterfaceConvertIpi iIpi, InterfaceConvertPis iPis, InterfaceConvertPisST iPisST, InterfaceConvertIcmsUfDestino iIcmsUfDest

    ) {
        this.versao = versao;
        this.opcoesFaturamento = opcoesFaturamento;
        this.convertInfoCompra = convertInfoCompra;

        this.iCofins = iCofins;
        this.iCofinsST = iCofinsST;
        this.iSSQN = iSSQN;
        this.iIcms = iIcms;
        this.iII = iII;
        this.iIpi = iIpi;
        this.iPis = iPis;
        this.iPisST = iPisST;
        this.iIcmsUfDest = iIcmsUfDest;

        this.convertInfAdNota = convertInfAdNota;
        this.convertInfCobranca = convertInfCobranca;
        this.convertInfDestinatario = convertInfDestinatario;
        this.convertInfEmitente = convertInfEmitente;
        this.convertIdentificacaoNFe = convertIdentificacaoNFe;
        this.convertInfIntermediario = convertInfIntermediario;
        this.convertInfoExportacao = convertInfoExportacao;
        this.convertInfoTransporte = convertInfoTransporte;
        this.convertLocalEntrega = convertLocalEntrega;
        this.convertLocalRetirada = convertLocalRetirada;
        this.convertInfPagamentos = convertInfPagamentos;
        this.convertPessoasAutXML = convertPessoasAutXML;
        this.convertResponsavelTecnico = convertResponsavelTecnico;
        this.convertTipoIntComercial = convertTipoIntComercial;
        this.convertTotalNota = convertTotalNota;
        this.convertItensNota = convertItensNota;
    }

    /**
     * Calls the converters in a fixed order and propagates any exception they throw, so no
     * partially built note is returned. tpAmb reaches only the identification converter and
     * opcoesImpostos only the issuer converter.
     */
    public NFeNotaFiscalPropria gravarNota(NotaFiscalPropria nf, ConstAmbiente tpAmb, OpcoesImpostosEmp opcoesImpostos) throws Exception {

        NFeNotaFiscalPropria nfe = new NFeNotaFiscalPropria();

        nfe.setVersaoNFe(versao);
        // The key gets the literal prefix "NFe"; for example, a key of "3519..." is stored as
        // "NFe3519...". A null key becomes the text "NFenull", because that is how Java string
        // concatenation handles null.
        nfe.setChaveNFe("NFe" + nf.getChaveNFE());
        nfe.setIdentificacao(convertIdentificacaoNFe.getIdentificacao(nf, tpAmb));
        nfe.setEmitente(convertInfEmitente.getEmitente(nf, opcoesImpostos));
        nfe.setInfoDestinatario(convertInfDestinatario.getDestinatario(nf));
        nfe.setLocalRetirada(convertLocalRetirada.getLocalRetirada(nf));
        nfe.setEnderecoEntrega(convertLocalEntrega.getEnderecoEntrega(nf));
        nfe.setPessoasAutorizadasDowXML(convertPessoasAutXML.getAutXML(nf));
        // The items converter is the only consumer of the tax converters, and it receives all nine
        // of them in this exact order.
        nfe.setItens(convertItensNota.getItensNota(nf, iCofins, iCofinsST, iSSQN, iIcms, iII, iIpi, iPis, iPisST, iIcmsUfDest));
        // The total is computed by its converter from nf alone; it does not read the item list
        // that was set just above.
        nfe.setTotal(convertTotalNota.getTotal(nf));
        nfe.setInfoTransporte(convertInfoTransporte.getInfoTransporte(nf));
        nfe.setInfoCobranca(convertInfCobranca.getInfoCobranca(nf));
        nfe.setIntermediadorComercial(convertTipoIntComercial.getIntermediadorComercial(nf));
        nfe.setInfoPagamento(convertInfPagamentos.getInfoPagamentos(nf));
        nfe.setInformacoesAdicionais(convertInfAdNota.getInfAdic(nf));
        nfe.setInfoExportacao(convertInfoExportacao.getInfoExportacao(nf));
        nfe.setInfoCompra(convertInfoCompra.getInfoCompra(nf));

        // The literal is cast to short so it boxes to a Short that can match the stored value; an
        // Integer 1 would never be equal. Any other value, such as 0, leaves the
        // technical-responsible section unset, and a null option throws a NullPointerException.
        if (opcoesFaturamento.getInformarDadosRespTecnico().equals((short) 1)) {
            nfe.setRespTecnico(convertResponsavelTecnico.getInfRespTec(nf));
        }
        return nfe;

    }

}
