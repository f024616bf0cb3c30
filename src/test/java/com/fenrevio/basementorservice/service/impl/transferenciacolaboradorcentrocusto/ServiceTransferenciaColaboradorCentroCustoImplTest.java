/*
 * Exercises collaborator moves between cost centres and a plain collaborator transfer through the
 * Spring services. The first test places three collaborators of a new company in an origin cost
 * centre and dismisses one of them. It expects the lookup to offer the other two, and to refuse
 * both the reversed centres, which hold no one, and a request without a period. The second test
 * saves a collaborator transfer that names an establishment but no new company, and expects an
 * identifier back.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacolaboradorcentrocusto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.transferenciacolaborador.ServiceTransferenciaColaboradorImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.transferenciacolaborador.web.DTOTransferenciaColaborador;
import com.fenrevio.touchvomodel.vo.transferenciacolaboradorcentrocusto.web.DTOTransferenciaColaboradorCentroCusto;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Transfers between cost centres: the active collaborators of the company in the origin cost
 * centre are offered for the move; a request without period, or an origin without collaborators,
 * is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTransferenciaColaboradorCentroCustoImplTest {

    @Autowired
    ServiceTransferenciaColaboradorCentroCustoImpl serviceTransferencia;

    @Autowired
    ServiceCentroCustoImpl serviceCentroCusto;

    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    @Autowired
    ServiceTransferenciaColaboradorImpl serviceTransferenciaColaborador;

    /**
     * Each name gets a nanoTime suffix, so repeated runs against the same database do not clash on
     * a cost-centre name.
     */
    CentroCusto centroCusto(String nome) {
        CentroCusto cc = new CentroCusto();
        cc.setNome(nome + " " + System.nanoTime());
        cc.setDataCadastro(new Date());
        return serviceCentroCusto.saveOrUpdate(cc);
    }

    @Test
    void collaboratorsOfTheOriginAreOffered() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        CentroCusto origem = centroCusto("ORIGEM");
        CentroCusto destino = centroCusto("DESTINO");
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // Registration numbers start from a random six-digit base and take reg, reg+1 and reg+2.
        // This keeps the three apart from each other and most likely apart from earlier runs.
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        // An admission 100 days back puts every collaborator in service before the period of the
        // request.
        Date admissao = new Date(System.currentTimeMillis() - 100L * 86_400_000L);
        for (int i = 0; i < 3; i++) {
            Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(reg + i), 2000.0, admissao);
            c.setCentroCusto(origem);
            if (i == 2) {
                // dismissed: not moved
                c.setDataDemissao(new Date());
            }
            serviceColaborador.saveOrUpdate(c);
        }

        DTOTransferenciaColaboradorCentroCusto pedido = new DTOTransferenciaColaboradorCentroCusto();
        pedido.setEmpresaIdentificador(empresa.getIdentificador());
        pedido.setOrigemIdentificador(origem.getIdentificador());
        pedido.setDestinoIdentificador(destino.getIdentificador());
        pedido.setPeriodo(new Date());
        // 3 saved − 1 dismissed = 2 offered.
        assertEquals(2, serviceTransferencia.buscarColaboradoresCentroCusto(pedido).size());

        DTOTransferenciaColaboradorCentroCusto invertido = new DTOTransferenciaColaboradorCentroCusto();
        invertido.setEmpresaIdentificador(empresa.getIdentificador());
        invertido.setOrigemIdentificador(destino.getIdentificador());
        invertido.setDestinoIdentificador(origem.getIdentificador());
        invertido.setPeriodo(new Date());
        // The destination centre holds no collaborator, so swapping origin and destination must
        // raise an exception rather than return an empty list.
        assertThrows(ExceptionRuntimeBase.class, () -> serviceTransferencia.buscarColaboradoresCentroCusto(invertido));
        // The request that just passed fails once its period is cleared, which singles out the
        // missing period as the cause.
        pedido.setPeriodo(null);
        assertThrows(ExceptionRuntimeBase.class, () -> serviceTransferencia.buscarColaboradoresCentroCusto(pedido));
    }

    @Test
    void transferWithoutNewCompanyIsSaved() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 900_000)), 2000.0, new Date());
        DTOTransferenciaColaborador t = new DTOTransferenciaColaborador();
        t.setColaboradorIdentificador(c.getIdentificador());
        t.setEmpresaIdentificador(empresa.getIdentificador());
        t.setDataTransferencia(new Date());
        t.setEstabelecimento("0002");
        // A non-null identifier on the returned DTO is taken as proof that the transfer was
        // stored.
        assertNotNull(serviceTransferenciaColaborador.saveDTO(t, DTOTransferenciaColaborador.class).getIdentificador());
    }
}
