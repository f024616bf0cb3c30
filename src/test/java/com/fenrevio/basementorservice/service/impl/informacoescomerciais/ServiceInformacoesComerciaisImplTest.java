/*
 * Tests product suggestions drawn from the external recommendation service whose URL comes from
 * the system property ws.ai.recommend.url. Three new products are saved and baskets of their
 * identifiers are posted to that service. The commercial statistics configuration is created if it
 * is missing, and getProdutosSugeridos is then asked for up to five products similar to the first
 * product, with names, units and relevance.
 */
package com.fenrevio.basementorservice.service.impl.informacoescomerciais;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoSug;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Suggested products: the products that the recommendation service (stand-in on
 * ws.ai.recommend.url) finds similar to a product, read back from the database with their
 * relevance.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceInformacoesComerciaisImplTest {

    @Autowired
    ServiceInformacoesComerciaisImpl service;

    @Autowired
    ServiceConfigServicosImpl configServicos;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void similarProductsComeFromTheRecommenderMostRelevantFirst() throws Exception {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Produto base = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        Produto frequente = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        Produto raro = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        long a = base.getIdentificador();
        long b = frequente.getIdentificador();
        long c = raro.getIdentificador();
        // There are four baskets: a with b twice, a with c once, and c alone. So b shares more
        // baskets with a than c does, and the reply must report four added.
        String cestas = "[[" + a + "," + b + "],[" + a + "," + b + "],[" + a + "," + c + "],[" + c + "]]";
        String resposta = FixturesGestao.httpPost(System.getProperty("ws.ai.recommend.url") + "/stub/baskets", cestas);
        assertTrue(resposta.contains("\"added\":4"), resposta);
        // The configuration is looked up by key and saved only when absent, so repeated runs do
        // not add a second row.
        if (configServicos.get(EnumConstConfigServicos.CONFIGURACOES_ESTATISTICAS_COMERCIAIS) == null) {
            ConfigServicos config = new ConfigServicos();
            config.setChave(EnumConstConfigServicos.CONFIGURACOES_ESTATISTICAS_COMERCIAIS.getChave());
            fx.save(config);
        }

        List<DTOInfoComercialProdutoSug> sugeridos = service.getProdutosSugeridos(a, 5);

        // Only the two products bought with a come back. b, seen with a twice, must rank above c,
        // seen once. Name and unit "UN" are filled from the stored product.
        assertEquals(2, sugeridos.size());
        DTOInfoComercialProdutoSug pb = sugeridos.stream().filter(s -> s.getIdentificador() == b).findFirst().orElseThrow();
        DTOInfoComercialProdutoSug pc = sugeridos.stream().filter(s -> s.getIdentificador() == c).findFirst().orElseThrow();
        assertEquals(frequente.getNome(), pb.getNome());
        assertEquals("UN", pb.getUnidadeMedidaSigla());
        assertTrue(pb.getFatorRelevancia() > pc.getFatorRelevancia());
    }
}
