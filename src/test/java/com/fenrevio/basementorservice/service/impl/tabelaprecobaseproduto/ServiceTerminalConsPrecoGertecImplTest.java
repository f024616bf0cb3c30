/*
 * Sets up a company, a product with a random EAN-13 barcode, a main base price table valid from
 * yesterday to 30 days ahead, and a terminal settings record tied to the company by its
 * identifier. The first test checks the HTML answer for a known and an unknown barcode, the media
 * list and the refusal of a company without settings. The second test checks the price-checker
 * list, which has one URL for each configured address.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsTerminalConsPrecosGertecHTTP;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicosItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Answer a Gertec price-check terminal: the price of a scanned barcode in the company's base
 * price table valid today, written into the HTML template of the terminal settings.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTerminalConsPrecoGertecImplTest {

    @Autowired
    ServiceTerminalConsPrecoGertecImpl serviceTerminal;

    @Autowired
    ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase;

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicos;

    @Test
    void terminalShowsThePriceOfTheScannedProduct() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade do terminal", "RS"));
        String ean = DadosTeste.ean13();
        Produto produto = DadosTeste.produto(empresa, "Biscoito " + ean, ean);
        TabelaPrecoBase tabela = new TabelaPrecoBase();
        tabela.setDescricao("Tabela do terminal");
        tabela.setEmpresa(empresa);
        tabela.setTabelaPrincipal((short) 1);
        // The validity dates run from yesterday to 30 days ahead, so the table is in force today
        // whatever the time of day.
        tabela.setDataInicial(ToolDate.nextDays(new Date(), -1));
        tabela.setDataFinal(ToolDate.nextDays(new Date(), 30));
        TabelaPrecoBaseProduto item = new TabelaPrecoBaseProduto();
        item.setProduto(produto);
        // The item is marked active and linked to its table in both directions before the table is
        // saved.
        item.setAtivo((short) 1);
        item.setValorVenda(1234.5);
        item.setTabelaPrecoBase(tabela);
        tabela.getProdutos().add(item);
        serviceTabelaPrecoBase.saveOrUpdate(tabela);

        // The company identifier is both the key the terminal sends and the value listed under
        // ID_EMPRESA.
        String id = String.valueOf(empresa.getIdentificador());
        ConfigServicos config = new ConfigServicos();
        config.setChave(EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP.getChave());
        // The company list ends with a semicolon, here holding a single identifier.
        item(config, ConstantsTerminalConsPrecosGertecHTTP.ID_EMPRESA.getChave(), id + ";");
        // The template's @…@ markers are replaced with the product's name, unit of measure and
        // sale price.
        item(config, ConstantsTerminalConsPrecosGertecHTTP.HTML_CONSULTA_RETORNO.getChave(), "<p>@nome@ @unidadeMedida@ R$ @valorVenda@</p>");
        item(config, ConstantsTerminalConsPrecosGertecHTTP.HTML_CONSULTA_RETORNO_PROD_NAO_ENCONTRADO.getChave(), "<p>@codigo@ sem preço</p>");
        serviceConfigServicos.saveOrUpdate(config);

        // The price 1234.5 is shown as 1.234,50: a dot between thousands, a decimal comma and two
        // decimals. UN is the product's unit.
        assertEquals("<p>Biscoito " + ean + " UN R$ 1.234,50</p>", serviceTerminal.getPreco(id, ean));
        String outro = DadosTeste.ean13();
        // A second random barcode matches no product, so the not-found template is used, with
        // @codigo@ replaced by the scanned code.
        assertEquals("<p>" + outro + " sem preço</p>", serviceTerminal.getPreco(id, outro));
        // without a MEDIA_MANAGER setting the terminal gets an empty media list
        assertEquals(true, serviceTerminal.getMediaManager(id).contains("media_manager"));
        // a company without terminal settings is refused
        assertThrows(RuntimeException.class, () -> serviceTerminal.getPreco("0", ean));
    }

    @Test
    void priceCheckerListsOneUrlPerAddress() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade dos enderecos", "RS"));
        String id = String.valueOf(empresa.getIdentificador());
        ConfigServicos config = new ConfigServicos();
        config.setChave(EnumConstConfigServicos.TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP.getChave());
        item(config, ConstantsTerminalConsPrecosGertecHTTP.ID_EMPRESA.getChave(), id + ";");
        // Two addresses separated by a semicolon give two URLs.
        item(config, ConstantsTerminalConsPrecosGertecHTTP.URLS_CONSULTA.getChave(), "192.168.0.10:8080;192.168.0.11:8080");
        serviceConfigServicos.saveOrUpdate(config);

        // Each address fills @ipPorta@ and the company identifier fills @cnpjEmpresa@ in the given
        // pattern. The ids count from 1 in the order the addresses are listed.
        assertEquals("<price_checker version=\"0.1.0\"><urls>"
                + "<url id=\"1\" value=\"http://192.168.0.10:8080/preco/" + id + "\" />"
                + "<url id=\"2\" value=\"http://192.168.0.11:8080/preco/" + id + "\" />"
                + "</urls></price_checker>", serviceTerminal.getPriceChecker(id, "http://@ipPorta@/preco/@cnpjEmpresa@"));
    }

    /**
     * Adds a key-value item to the settings and points it back at them, so it is saved along with
     * the settings.
     */
    private static void item(ConfigServicos config, String chave, String valor) {
        ConfigServicosItem it = new ConfigServicosItem();
        it.setItem(chave);
        it.setValor(valor);
        it.setConfigServicos(config);
        config.getItensConfig().add(it);
    }
}
