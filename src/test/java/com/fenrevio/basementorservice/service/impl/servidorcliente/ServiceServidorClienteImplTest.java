/*
 * Exercises the server registry and the version-update log together. cliente() saves a taker, a
 * client record and a key that all share one unique code. registrarServidor registers servers
 * under that code and returns a DTO carrying the server id. ServiceLogAtualizacaoVersaoCliImpl
 * then takes update reports that name that id and checks them against the MAC address stored at
 * registration. Registration must therefore come first in each test, and every test makes its own
 * client so their servers never mix.
 */
package com.fenrevio.basementorservice.service.impl.servidorcliente;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.pessoaSalva;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.ClienteContSistemasCnpj;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.service.impl.logatualizacaoversaocli.ServiceLogAtualizacaoVersaoCliImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfAtualizacaoRealizada;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfTecServidor;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Vendor-side client management: a client installation registers its server (found again by
 * id, IP or name), then reports version updates, which are refused from another MAC address and
 * await review when queries failed.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceServidorClienteImplTest {

    @Autowired
    ServiceServidorClienteImpl service;

    @Autowired
    ServiceLogAtualizacaoVersaoCliImpl serviceLog;

    /**
     * Creates a client whose code, also used as the key, is unique per call. The three objects are
     * saved in one call, taker first, matching the references each one holds: the client points at
     * the taker and the key points at the client.
     */
    private String cliente() {
        String codigo = "CLI" + unico();
        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        tomador.setPessoa(pessoaSalva("Cliente sistemas"));
        ClienteContSistemas cc = new ClienteContSistemas();
        cc.setCodigoCliente(codigo);
        cc.setTomadorPrestadorRps(tomador);
        ClienteContSistemasCnpj cnpj = new ClienteContSistemasCnpj();
        cnpj.setChave(codigo);
        cnpj.setClienteContSistemas(cc);
        save(tomador, cc, cnpj);
        return codigo;
    }

    /**
     * Builds the smallest server report, with only IP, name and MAC set. A null MAC is accepted,
     * as the third registration shows.
     */
    private DTOInfTecServidor dto(String ip, String nome, String mac) {
        DTOInfTecServidor d = new DTOInfTecServidor();
        d.setIpServidor(ip);
        d.setNomeServidor(nome);
        d.setMacAddress(mac);
        return d;
    }

    @Test
    void serverIsRegisteredOnceAndUpdatedByIp() {
        String codigo = cliente();
        DTOInfTecServidor primeiro = service.registrarServidor(codigo, dto("10.1.1.5", "SRV-A", "AA-BB-CC-00-11-22"));
        assertNotNull(primeiro.getIdentificador());
        // Same IP under the same client with a new name: the existing server is found and updated
        // instead of a second one being created. So the id matches, and the listed name later
        // reads SRV-B.
        DTOInfTecServidor denovo = service.registrarServidor(codigo, dto("10.1.1.5", "SRV-B", "AA-BB-CC-00-11-22"));
        assertEquals(primeiro.getIdentificador(), denovo.getIdentificador());
        // A different IP with no MAC adds a second server, which gives the count of two checked
        // below.
        DTOInfTecServidor outro = service.registrarServidor(codigo, dto("10.1.1.6", "SRV-C", null));

        List<DTOInfTecServidor> servidores = service.getServidores(codigo, DTOInfTecServidor.class);
        assertEquals(2, servidores.size());
        assertTrue(servidores.stream().anyMatch(s -> "SRV-B".equals(s.getNomeServidor())));
        // The description is reached through an association of the stored server, so it is read
        // inside tx. A server registered with no extra data gets a technical-information record
        // with this fixed description.
        String info = tx(() -> service.get(outro.getIdentificador()).getInformacoesTecnicaCliente().getDescricao());
        assertEquals("criado automaticamente", info);

        // An unknown client code is refused with ExceptionObjectNotFound and this error code; no
        // client is created for it.
        assertEquals("E.ERP.1931.001", assertThrows(ExceptionObjectNotFound.class,
                () -> service.registrarServidor("NENHUM" + unico(), dto("1.1.1.1", "X", null))).getErrorCode());
    }

    /**
     * The DTO answered is copied from the saved entity by ToolDTOBuilder, the
     * configurations item by item and the database type through the path tipoBDVersaoIdentificador.
     */
    @Test
    void answeredDtoIsCopiedFromTheSavedServer() {
        String codigo = cliente();
        TipoBDVersao tp = new TipoBDVersao();
        // Keeps the system code inside short range, for example 1234567 % 30000 = 4567, which is
        // below the short maximum of 32767.
        tp.setCodigoSistema((short) (Long.parseLong(unico()) % 30000));
        save(tp);
        DTOInfTecServidor d = dto("10.3.3.5", "SRV-DTO", "AA-BB-CC-00-11-44");
        d.setPortaBDServidor("3050");
        d.setUsuarioBD("SYSDBA");
        DTOInfTecServidor.DTOInfTecServidorConf conf = new DTOInfTecServidor.DTOInfTecServidorConf();
        conf.setAliases("ERP");
        conf.setPathBD("/dados/erp.fdb");
        // The configuration refers to the database type only by its id, and the response is
        // expected to carry the same id back.
        conf.setTipoBDVersaoIdentificador(tp.getIdentificador());
        d.setConfiguracoes(List.of(conf));

        // The answer reflects what was saved, including the nested configuration list with its
        // single entry.
        DTOInfTecServidor res = service.registrarServidor(codigo, d);
        assertEquals("SRV-DTO", res.getNomeServidor());
        assertEquals("10.3.3.5", res.getIpServidor());
        assertEquals("3050", res.getPortaBDServidor());
        assertEquals("SYSDBA", res.getUsuarioBD());
        assertEquals(1, res.getConfiguracoes().size());
        assertEquals("/dados/erp.fdb", res.getConfiguracoes().get(0).getPathBD());
        assertEquals("ERP", res.getConfiguracoes().get(0).getAliases());
        assertEquals(tp.getIdentificador(), res.getConfiguracoes().get(0).getTipoBDVersaoIdentificador());
    }

    @Test
    void versionUpdateIsLoggedFromTheRegisteredServer() throws Exception {
        String codigo = cliente();
        Long idServidor = service.registrarServidor(codigo, dto("10.2.2.5", "SRV", "AA-BB-CC-00-11-33")).getIdentificador();
        // The system and version codes are unique per call, so the filter on the version code
        // further down finds only this test's log.
        short sistema = (short) (Long.parseLong(unico()) % 30000);
        long versaoCodigo = Long.parseLong(unico());
        TipoBDVersao tp = new TipoBDVersao();
        tp.setCodigoSistema(sistema);
        VersaoMentor versao = new VersaoMentor();
        versao.setCodigo(versaoCodigo);
        // The database type and version must exist before the report is sent, because the report
        // names them only by code.
        save(tp, versao);

        DTOInfAtualizacaoRealizada info = new DTOInfAtualizacaoRealizada();
        info.setIdServidor(idServidor);
        info.setCodigoSistema(sistema);
        info.setCodigoVersao(versaoCodigo);
        info.setMacAddress("DE:AD:BE:EF:77:88");
        // A MAC unlike the registered one is refused with ExceptionInvalidData.
        assertEquals("E.ERP.1931.002", assertThrows(ExceptionInvalidData.class, () -> serviceLog.inserirLogAtualizacaoSistema(info)).getErrorCode());

        // These are the registered MAC bytes written with colons instead of dashes. The test
        // expects this report to be accepted, so the separator is not part of the comparison.
        info.setMacAddress("AA:BB:CC:00:11:33");
        info.setSgbd("FIREBIRD");
        info.setSgbdVersion("3.0");
        // One query with an error message and status 1. A report with such a query is expected to
        // appear among the logs awaiting review.
        info.setQueries("[{\"query\":\"alter table x add y integer\",\"queryErrorMessage\":\"column exists\",\"status\":1}]");
        serviceLog.inserirLogAtualizacaoSistema(info);

        List<LogAtualizacaoVersaoCli> aguardando = serviceLog.getLogsAguardandoRevisao();
        // Logs from other runs may also be awaiting review, so this picks the one with this test's
        // unique version code.
        LogAtualizacaoVersaoCli log = aguardando.stream()
                .filter(l -> versaoCodigo == l.getCodigoVersao()).findFirst().orElseThrow();
        // The stored log's queries are read inside tx and must hold exactly the one query from the
        // JSON.
        assertEquals(1, tx(() -> serviceLog.get(log.getIdentificador()).getQueries().size()));
        // Accepting the report also stores the reported database version on the server.
        assertEquals("3.0", get(ServidorCliente.class, idServidor).getSgbdVersion());
    }

    /** A MAC that shares only some bytes with the registered one is another machine. */
    @Test
    void versionUpdateFromAMacSharingSomeBytesIsRefused() {
        // Registers a server with its own fresh client, so only this MAC is on record for it.
        Long idServidor = service.registrarServidor(cliente(), dto("10.2.2.6", "SRV", "AA-BB-CC-00-11-55")).getIdentificador();
        DTOInfAtualizacaoRealizada info = new DTOInfAtualizacaoRealizada();
        info.setIdServidor(idServidor);
        info.setCodigoSistema((short) (Long.parseLong(unico()) % 30000));
        info.setCodigoVersao(Long.parseLong(unico()));
        // Only the last byte differs from the registered MAC, yet the error code is the same as
        // for an entirely different one.
        info.setMacAddress("AA:BB:CC:00:11:99");
        assertEquals("E.ERP.1931.002", assertThrows(ExceptionInvalidData.class, () -> serviceLog.inserirLogAtualizacaoSistema(info)).getErrorCode());
    }
}
