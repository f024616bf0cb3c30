/*
 * Runs the person helper against the map service configured with a test key. It measures road
 * distances from a company to two persons and geocodes one of them. The company is created in a
 * transaction, and its chain up to the state is read there so it can be used afterwards. Distances
 * and coordinates are written onto the person objects passed to build. A city the service cannot
 * resolve makes calcularDistancia fail with an ExceptionGoogle.
 */
package com.fenrevio.basementorservice.helpers.impl.pessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsGoogleAPI;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.google.ExceptionGoogle;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.components.pessoa.CompPessoa;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Geocode addresses and compute road distances between the company and a person, through the
 * Google Maps stand-in (key from GOOGLE_API).
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperPessoaTest {

    @Autowired
    HelperPessoa helperPessoa;

    @Autowired
    CompPessoa compPessoa;

    @Test
    void distanceAndPositionOfACustomerComeFromTheMapService() throws Exception {
        // Stores the key under the GOOGLE_API service, at the maps entry, where the helper calls
        // look it up.
        DadosTeste.configServico(EnumConstConfigServicosTerceiros.GOOGLE_API, ConstantsGoogleAPI.API_GOOGLE_MAPS.getChave(), "chave-de-teste");
        Empresa empresa = DadosTeste.emTransacao(() -> {
            Empresa e = DadosTeste.empresa(DadosTeste.cidade("Porto Alegre", "RS"));
            // Walks from company to state inside the transaction, so the chain is loaded while the
            // session is open. The value read is discarded.
            e.getPessoa().getEndereco().getCidade().getUf().getSigla();
            return e;
        });
        Pessoa longe = DadosTeste.novaPessoa("Cliente distante", DadosTeste.cnpj(), DadosTeste.cidade("Caxias do Sul", "RS"));
        Pessoa perto = DadosTeste.novaPessoa("Cliente vizinho", DadosTeste.cnpj(), DadosTeste.cidade("Porto Alegre", "RS"));

        // the services that call the helper run it in their transaction
        DadosTeste.emTransacao(() -> {
            // ExceptionBase cannot leave the lambda, so it is wrapped in IllegalStateException.
            // The failure case below relies on that wrapping.
            try {
                // Each build sets the person that the chained call works on and writes the result
                // onto that person.
                helperPessoa.build(longe).calcularDistancia(empresa);
                helperPessoa.build(perto).calcularDistancia(empresa);
                helperPessoa.build(longe).calcularPontosGeograficos(empresa);
            } catch (ExceptionBase ex) {
                throw new IllegalStateException(ex);
            }
            return null;
        });
        // about 100 km in a straight line between the two cities; the road is longer
        assertTrue(longe.getDistanciaKm() > 100 && longe.getDistanciaKm() < 160, "distance " + longe.getDistanciaKm());
        assertTrue(perto.getDistanciaKm() < 40, "distance " + perto.getDistanciaKm());

        // Coordinates are compared with a tolerance of 0.2 degrees.
        assertEquals(-29.17, longe.getLatitude(), 0.2);
        assertEquals(-51.18, longe.getLongitude(), 0.2);

        // Geocodes a street address in the company's city directly through the component; the
        // second argument is null.
        GoogleGeographicPosition pos = compPessoa.calcularPosicao("chave-de-teste", null, "Rua A", "1", "Centro", "Porto Alegre", "RS");
        assertEquals(-30.03, pos.getLongLat().getLatitude(), 0.2);
        // The street position must differ from the distant person's latitude, so the two lookups
        // did not return the same point.
        assertNotEquals(longe.getLatitude(), pos.getLongLat().getLatitude());

        // a city the map service does not know has no route
        Pessoa desconhecida = DadosTeste.novaPessoa("Cliente perdido", DadosTeste.cnpj(), DadosTeste.cidade("Cidade Inexistente Xyz", "RS"));
        IllegalStateException ex = assertThrows(IllegalStateException.class, () -> DadosTeste.emTransacao(() -> {
            try {
                helperPessoa.build(desconhecida).calcularDistancia(empresa);
            } catch (ExceptionBase e) {
                throw new IllegalStateException(e);
            }
            return null;
        }));
        // The cause is the ExceptionGoogle that the lambda wrapped.
        assertTrue(ex.getCause() instanceof ExceptionGoogle);
    }
}
