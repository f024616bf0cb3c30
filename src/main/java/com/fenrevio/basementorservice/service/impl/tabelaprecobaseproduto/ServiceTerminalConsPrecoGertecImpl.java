/*
 * Serves the three documents a Gertec HTTP price-check terminal requests: a price_checker XML
 * listing query URLs, a media_manager XML, and an HTML answer for a scanned barcode. Each public
 * method first finds the TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP configuration whose ID_EMPRESA value
 * matches idEmpresa and passes it to checkAndThrownNotExists. It then reads the needed keys
 * through HelperConfigServicos. URLs and HTML are filled in by ToolString.build from a map of
 * named values. Nothing is kept between calls except the injected services.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsTerminalConsPrecosGertecHTTP;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.tabelaprecobaseproduto.DTOTabelaPrecoBaseProdutoRes;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTerminalConsPrecoGertecImpl extends ServiceGenericImpl {

    @Autowired
    ServiceTabelaPrecoBaseImpl serviceTabelaPreco;
    @Autowired
    ServiceConfigServicosImpl serviceConfigServicosImpl;
    @Autowired
    HelperConfigServicos helperConfigServicos;

    /**
     * These are the names under which the company id and each configured address are handed to
     * ToolString.build together with baseURL, so baseURL must refer to them by these names.
     */
    public static final String CNPJ_CONSULTA = "cnpjEmpresa";
    public static final String IP_PORTA = "ipPorta";

    public static final String PRICE_CHECKER_FILE = "price_checker.xml";
    public static final String MEDIA_MANAGER_FILE = "media_manager.xml";

    // Monta o XML price_checker com uma url por endereco configurado
    public String getPriceChecker(String idEmpresa, String baseURL) {
        // The configuration is found by matching the idEmpresa string against its ID_EMPRESA
        // entry, so idEmpresa must be written exactly as it is stored there.
        ConfigServicos config = serviceConfigServicosImpl.getContainsValueOrThrow(
                EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP,
                ConstantsTerminalConsPrecosGertecHTTP.ID_EMPRESA.getChave(),
                idEmpresa);
        checkAndThrownNotExists(config, EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP.getChave());
        String auxUrl = helperConfigServicos.build(config).getValue(ConstantsTerminalConsPrecosGertecHTTP.URLS_CONSULTA.getChave());
        Element el = new Element("price_checker");
        el.setAttribute("version", "0.1.0");
        Element urls = new Element("urls");
        el.addContent(urls);
        // URLS_CONSULTA is split at every ';' and ',' character, and each address yields its own url
        // entry.
        String[] data = TString.splitString(auxUrl, new char[]{';', ','});
        // Ids run from 1 in split order: a URLS_CONSULTA value of "a;b,c" gives three url entries
        // with ids 1, 2 and 3.
        int seq = 1;
        for (String ipPorta : data) {
            // A new map on each pass means one address never leaks into the next entry's URL.
            Map m = new HashMap();
            m.put(CNPJ_CONSULTA, idEmpresa);
            m.put(IP_PORTA, ipPorta);
            String urlAux = ToolString.build(baseURL, m);

            Element url = new Element("url");
            url.setAttribute("id", String.valueOf(seq));
            url.setAttribute("value", urlAux);
            urls.addContent(url);
            seq++;
        }
        // Only the root is serialized, and it holds every url entry added in the loop.
        return ToolJdom.toXml(el);
    }

    /**
     * Returns the configured MEDIA_MANAGER text unchanged. When TMethods.isStrWithData reports no
     * data in it, a bare media_manager element with only its version attribute is returned
     * instead, so the terminal always gets XML.
     */
    public String getMediaManager(String idEmpresa) {
        ConfigServicos config = serviceConfigServicosImpl.getContainsValueOrThrow(
                EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP,
                ConstantsTerminalConsPrecosGertecHTTP.ID_EMPRESA.getChave(),
                idEmpresa);
        checkAndThrownNotExists(config, EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP.getChave());
        String mediaManager = helperConfigServicos.build(config).getValue(ConstantsTerminalConsPrecosGertecHTTP.MEDIA_MANAGER.getChave());

        if (!TMethods.isStrWithData(mediaManager)) {
            Element el = new Element("media_manager");
            el.setAttribute("media-version", "0.1.0");
            return ToolJdom.toXml(el);
        }
        return mediaManager;
    }

    /**
     * Prices one barcode from the company's main base table and renders the configured success
     * template, or the not-found template when no product comes back.
     */
    public String getPreco(String idEmpresa, String barcode) {
        ConfigServicos config = serviceConfigServicosImpl.getContainsValueOrThrow(
                EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP,
                ConstantsTerminalConsPrecosGertecHTTP.ID_EMPRESA.getChave(),
                idEmpresa);
        checkAndThrownNotExists(config, EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP.getChave());
        String html = helperConfigServicos.build(config).getValue(ConstantsTerminalConsPrecosGertecHTTP.HTML_CONSULTA_RETORNO.getChave());
        String htmlNaoEncontrado = helperConfigServicos.build(config).getValue(ConstantsTerminalConsPrecosGertecHTTP.HTML_CONSULTA_RETORNO_PROD_NAO_ENCONTRADO.getChave());

        // idEmpresa must also parse as a Long here; otherwise Long.valueOf throws
        // NumberFormatException after the configuration lookup has already succeeded.
        Empresa emp = getSharedData().getEmpresa(Long.valueOf(idEmpresa));
        DTOTabelaPrecoBaseProdutoRes res = serviceTabelaPreco.getValorVendaTabPrincipal(barcode, emp);
        HashMap h = new HashMap<>();
        String format = html;
        h.put("codigo", barcode);
        // valorVenda is always formatted to two decimals and placed in the map, even when no
        // product is found, so the not-found template can use it as well as codigo.
        h.put("valorVenda", ToolFormatter.formataNumero(res.getValorVenda(), 2));
        // The template is chosen by whether a product was found. Product fields are only added on
        // success, so the not-found HTML can rely only on codigo and valorVenda.
        if (res.getProduto() != null) {
            h.put("idProduto", res.getProduto().getIdentificador());
            h.put("codigoAuxiliar", res.getProduto().getCodigoAuxiliar());
            h.put("nome", res.getProduto().getNome());
            h.put("unidadeMedida", res.getProduto().getUnidadeMedidaSigla());
        } else {
            format = htmlNaoEncontrado;
        }
        return ToolString.build(format, h);
    }

}
