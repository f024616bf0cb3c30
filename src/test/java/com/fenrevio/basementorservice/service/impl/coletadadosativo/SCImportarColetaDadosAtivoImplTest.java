/*
 * Exercises IoT data import through SCImportarColetaDadosAtivoImpl against the Spring context. The
 * test compiles FONTE into a smart component, wraps it in a preference and ties it to a collector
 * device keyed by a MAC address. One sensor on that device feeds readings into the press asset.
 * Each importarDados call hands one text line to the component. The component splits the line into
 * the MAC, time, slot, channel, I/O type and value, and the importer applies the result to the
 * press's collections, which the coletas helper reads back in id order. The final part saves a
 * pending file directly and runs the pending sweep under a time limit.
 */
package com.fenrevio.basementorservice.service.impl.coletadadosativo;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.vo.ArquivoDadosPendentes;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoIOT;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.base64.ToolBase64;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * IoT sensor data: a reading file of the collector is turned by its smart component into
 * sensor readings; an elevated-event sensor opens a collection on a positive reading, extends it
 * the same day, closes it at the end of the day and opens another when the day changes, and
 * closes it on a zero reading. A file of another device is kept as a pending file; the pending
 * sweep imports and removes the files that pass and moves past those that still fail.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCImportarColetaDadosAtivoImplTest {

    /** Reads "mac;epochMillis;slot;channel;iotype;value". */
    static final String FONTE = "package teste.iot;\n"
            + "import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDTO;\n"
            + "import com.fenrevio.touchvomodel.vo.coletadadosativo.web.DTOColetaDadosSmartFactory;\n"
            + "public class LeituraIot extends BaseSmartComponente {\n"
            + "    public BaseSmartComponenteResult processData() {\n"
            + "        String[] c = getParamAsObject(\"P_INPUT_FILE_DATA\", String.class).split(\";\");\n"
            + "        DTOColetaDadosSmartFactory d = new DTOColetaDadosSmartFactory();\n"
            + "        d.setMacAddress(c[0]);\n"
            + "        d.setCodigoColeta(c[1]);\n"
            + "        d.setDataColeta(new java.util.Date(Long.parseLong(c[1])));\n"
            + "        DTOColetaDadosSmartFactory.SensorData s = new DTOColetaDadosSmartFactory.SensorData();\n"
            + "        s.setSlotIndex(Integer.valueOf(c[2]));\n"
            + "        s.setChanellIndex(Integer.valueOf(c[3]));\n"
            + "        s.setIotype(Integer.valueOf(c[4]));\n"
            + "        s.setValue(Integer.valueOf(c[5]));\n"
            + "        d.setSensorData(java.util.List.of(s));\n"
            + "        return new BaseSmartComponenteResult(new SCResultDTO(d));\n"
            + "    }\n"
            + "    public EnumConstSmartComponente getTipoSmartComponent() {\n"
            + "        return EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS;\n"
            + "    }\n"
            + "}\n";

    /**
     * Importer under test for single files and for the pending sweep.
     */
    @Autowired
    SCImportarColetaDadosAtivoImpl importador;

    /**
     * Compiles the component source and stores the component.
     */
    @Autowired
    ServiceSmartComponentImpl serviceSmartComponent;

    /**
     * Turns a day and hour of a fixed month into epoch milliseconds in the system time zone, which
     * is how FONTE reads the second field back into a Date.
     */
    private static long em(int dia, int hora) {
        return LocalDateTime.of(2025, 3, dia, hora, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Ordered by id, so index 0 is the collection created first.
     */
    private static List<ColetaDadosAtivo> coletas(Equipamento medido) {
        return tx(() -> session().createQuery("from ColetaDadosAtivo c where c.equipamento.identificador = :e order by c.identificador", ColetaDadosAtivo.class)
                .setParameter("e", medido.getIdentificador()).getResultList());
    }

    @Test
    void elevatedEventCollectionsFromTheCollectorsFiles() throws Exception {
        SmartComponent sc = new SmartComponent();
        sc.setDescricao("Leitura IoT " + unico());
        sc.setPacoteClasse("teste.iot.LeituraIot");
        sc.setTipoComponente(EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue());
        // The source is passed Base64-encoded, and the class name given must match the package and
        // class declared in FONTE.
        sc.setClassBytecode(serviceSmartComponent.compileSmartComponentCode("teste.iot.LeituraIot", ToolBase64.encodeBase64(FONTE)));
        sc = serviceSmartComponent.saveOrUpdate(sc);
        // The preference is not saved here; it goes in with the devices in the save call below.
        SmartComponentPref pref = new SmartComponentPref();
        pref.setDescricao("Leitura IoT");
        pref.setSmartComponente(sc);

        Empresa empresa = FixturesGestao.empresa();
        Equipamento coletor = new Equipamento();
        coletor.setNome("Coletor " + unico());
        coletor.setEmpresa(empresa);
        Equipamento prensa = new Equipamento();
        prensa.setNome("Prensa " + unico());
        prensa.setEmpresa(empresa);
        // A unique MAC per run, so lines for this device cannot match a device from another run.
        String mac = "AA:BB:" + unico();
        EquipColetaDadosAtivoIOT iot = new EquipColetaDadosAtivoIOT();
        iot.setChaveIdentificacao("MAC " + mac);
        iot.setEquipamentoColeta(coletor);
        iot.setSmartComponenteProcArquivo(pref);
        EquipColetaDadosAtivoSensorIOT sensor = new EquipColetaDadosAtivoSensorIOT();
        sensor.setEquipamento(prensa);
        // "1|2|3" is slot, channel and I/O type; each line below carries ";1;2;3;" in those
        // fields, so every reading reaches this sensor.
        sensor.setIdentificacaoSensor("1|2|3");
        sensor.setTipoEventoColeta((short) 1);
        // The sensor is linked both ways but is not passed to save; it is reachable only through
        // the device's sensor list.
        sensor.setEquipColetadoDadosAtivoIOT(iot);
        iot.getItensColetaSensores().add(sensor);
        save(pref, coletor, prensa, iot);

        // Value 5 at 8h on day 10 opens a collection, and the result status reports success.
        assertTrue(importador.importarDados(mac + ";" + em(10, 8) + ";1;2;3;5", iot.getIdentificador()).getStatus().isOk());
        // Value 7 two hours later on the same day extends the open collection instead of opening
        // another.
        importador.importarDados(mac + ";" + em(10, 10) + ";1;2;3;7", iot.getIdentificador());
        List<ColetaDadosAtivo> c = coletas(prensa);
        // One open collection (status 0) has counted 2 readings over 10h minus 8h = 2.0 of
        // duration.
        assertEquals(1, c.size());
        assertEquals((short) 0, c.get(0).getStatusColeta());
        assertEquals(2, c.get(0).getContadorColetas());
        assertEquals(2.0, c.get(0).getTempoDuracaoColeta(), 0.01);
        // The collection takes the company of the measured asset.
        assertEquals(empresa.getIdentificador(), c.get(0).getEmpresa().getIdentificador());

        // next day: yesterday's collection is closed and a new one opens
        importador.importarDados(mac + ";" + em(11, 9) + ";1;2;3;4", iot.getIdentificador());
        // The day-11 reading at 9h closed the day-10 collection (status 1) and opened a second
        // one.
        c = coletas(prensa);
        assertEquals(2, c.size());
        assertEquals((short) 1, c.get(0).getStatusColeta());
        assertEquals((short) 0, c.get(1).getStatusColeta());
        // a zero reading closes it
        importador.importarDados(mac + ";" + em(11, 12) + ";1;2;3;0", iot.getIdentificador());
        // After the zero at 12h, the second collection is closed as well.
        assertEquals((short) 1, coletas(prensa).get(1).getStatusColeta());

        // a file of another device is refused and kept as a pending file
        String alheio = "FF:FF:" + unico() + ";" + em(12, 8) + ";1;2;3;9";
        // The MAC in this line is not this device's, so the import reports failure.
        assertFalse(importador.importarDados(alheio, iot.getIdentificador()).getStatus().isOk());
        // The pending row is found by its exact file text.
        List<ArquivoDadosPendentes> pendentes = tx(() -> session().createQuery("from ArquivoDadosPendentes a where a.dadosArquivo = :d", ArquivoDadosPendentes.class)
                .setParameter("d", alheio).getResultList());
        assertEquals(1, pendentes.size());
        // The pending row keeps a non-blank error message explaining the refusal.
        assertFalse(pendentes.get(0).getMensagemErro().isBlank());
        // The refused line changed no collection.
        assertEquals(2, coletas(prensa).size());

        // the sweep imports and removes a pending file that now passes, and leaves the failing one
        ArquivoDadosPendentes bom = new ArquivoDadosPendentes();
        // This line uses the device's own MAC with value 6 on day 13, so it can now be imported.
        bom.setDadosArquivo(mac + ";" + em(13, 8) + ";1;2;3;6");
        bom.setEquipColetaDadosAtivoIOT(iot);
        bom.setDataCadastro(new java.util.Date());
        // The pending row is saved directly, bypassing importarDados.
        save(bom);
        // The sweep runs on a separate thread and the test fails if it takes more than 3 minutes.
        assertTimeoutPreemptively(Duration.ofMinutes(3), () -> importador.importarColetaDadosAtivoIOTPendentes());
        // The imported pending line opened a third collection.
        assertEquals(3, coletas(prensa).size());
        // A pending row that imported is deleted.
        assertEquals(null, FixturesGestao.get(ArquivoDadosPendentes.class, bom.getIdentificador()));
        // The refused row is still there, with the same id.
        assertEquals(pendentes.get(0).getIdentificador(), FixturesGestao.get(ArquivoDadosPendentes.class, pendentes.get(0).getIdentificador()).getIdentificador());
    }
}
