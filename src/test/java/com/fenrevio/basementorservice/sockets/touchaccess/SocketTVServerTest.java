/*
 * Drives the TV call-panel sockets over loopback. Tv acts as a panel: a daemon thread accepts
 * connections on an ephemeral port and queues the full text of each one, which proxima parses as a
 * JSON DataPackage whose content is Base64-encoded JSON. The client test pushes the start and end
 * of an attendance to such a panel and also tries a panel whose port no longer listens. The server
 * tests first choose a free port, publish it in the socket.tv.porta system property and only then
 * call SocketTVServer.get, then talk to it through enviar or a raw socket. The property is
 * process-wide, so the last test reuses it when another test has already set it.
 */
package com.fenrevio.basementorservice.sockets.touchaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.webservices.DataPackage;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempOpcoesTV;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempTVChamada;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempTVRegistro;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * TV call-panel sockets: the client pushes start/end of attendance to a TV listening on a
 * free local port, and the panel server answers a TV that registers itself, after testing the
 * connection back to it.
 */
@SpringJUnitConfig(SpringConfig.class)
class SocketTVServerTest {

    /** A TV panel on a free local port; every connection's text is queued. */
    static final class Tv implements AutoCloseable {
        /**
         * Port 0 lets the OS pick a free port; the socket listens only on loopback, with a backlog
         * of 50.
         */
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        /**
         * Holds up to 20 unread texts; add throws IllegalStateException when it is full.
         */
        final BlockingQueue<String> recebidas = new ArrayBlockingQueue<>(20);

        Tv() throws IOException {
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        // readAllBytes returns only when the sender closes or shuts down its
                        // output, so each connection carries exactly one message.
                        recebidas.add(new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // Closing the server makes a pending accept throw, which ends the thread;
                        // the isClosed check alone cannot wake an accept that is waiting.
                        return;
                    }
                }
            });
            // A daemon thread cannot keep the JVM running after the tests finish.
            t.setDaemon(true);
            t.start();
        }

        AuxTV aux() {
            AuxTV a = new AuxTV();
            a.setIp("127.0.0.1");
            a.setPorta(server.getLocalPort());
            return a;
        }

        DataPackage proxima() throws Exception {
            // Waits at most ten seconds; poll returns null when nothing arrived in that time.
            String s = recebidas.poll(10, TimeUnit.SECONDS);
            assertTrue(s != null, "nothing reached the TV");
            return ToolJson.readJson(s, DataPackage.class);
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    /**
     * Builds an attendance protocol with the fields the assertions read back: the desk's name, the
     * sub-sector's description and the protocol number.
     */
    static ProtocoloAtendimento protocolo(String numero) {
        CentroAtendSubSetEmpresa centro = new CentroAtendSubSetEmpresa();
        centro.setIdentificador(7L);
        centro.setNome("Guichê 3");
        AbertEncCentroAtendContAcesso abertura = new AbertEncCentroAtendContAcesso();
        abertura.setCentroAtendimento(centro);
        SubSetorEmpresa sub = new SubSetorEmpresa();
        sub.setIdentificador(9L);
        sub.setDescricao("Caixa preferencial");
        ProtocoloAtendimento p = new ProtocoloAtendimento();
        p.setAbertEncCentroAtend(abertura);
        p.setSubSetorUnidade(sub);
        p.setNumeroProtocolo(numero);
        return p;
    }

    @Test
    void attendanceStartAndEndArePushedToTheTv() throws Exception {
        OpTouchAccess op = new OpTouchAccess();
        op.setNumeroChamados(3);
        op.setTempoChamadaMilisegundos("5000");
        op.setTipoExibicaoTV((short) 1);
        try (Tv tv = new Tv()) {
            // A new client for each push, aimed at the Tv's loopback port.
            SocketTVClient.get(tv.aux()).sendDataInicioAtendimento(protocolo("A-042"), op);
            DataPackage inicio = tv.proxima();
            // Code 20 is the start message; its content decodes from Base64 into a TempTVChamada
            // JSON.
            assertEquals(20, inicio.getCodigoInfo());
            TempTVChamada chamada = ToolJson.readJson(ToolBase64.decodeBase64String(inicio.getConteudoMensagem()), TempTVChamada.class);
            assertEquals("A-042", chamada.getNrProtocolo());
            assertEquals("Guichê 3", chamada.getCentroAtendimento());
            assertEquals("Caixa preferencial", chamada.getSubSetor());
            // The numeroChamados of 3 set on op reaches the panel as its number of calls.
            assertEquals(3, chamada.getNumerodeChamadas());

            SocketTVClient.get(tv.aux()).sendDataEncerramentoAtendimento(protocolo("A-042"), op);
            DataPackage fim = tv.proxima();
            // Code 60 is the end message; only the protocol number is looked for in its decoded
            // content.
            assertEquals(60, fim.getCodigoInfo());
            assertTrue(ToolBase64.decodeBase64String(fim.getConteudoMensagem()).contains("A-042"));
        }
        // a TV that is off: the connection test fails, the push of an attendance only logs it
        AuxTV desligada;
        // The Tv is closed at once, leaving a port whose listener is already gone.
        try (Tv tv = new Tv()) {
            desligada = tv.aux();
        }
        // The connection test reports the refused connection as IOException, whereas the
        // attendance push below must return normally.
        assertThrows(IOException.class, () -> SocketTVClient.get(desligada).sendTestConnection());
        SocketTVClient.get(desligada).sendDataEncerramentoAtendimento(protocolo("A-043"), op);
    }

    /**
     * Content is turned into JSON, then Base64, and the whole package is sent as UTF-8 JSON;
     * shutdownOutput ends the request so the server can reply, and the reply is read until the
     * server closes the connection.
     */
    static DataPackage enviar(int porta, int codigo, Object conteudo) throws Exception {
        DataPackage d = new DataPackage();
        d.setCodigoInfo(codigo);
        d.setConteudoMensagem(ToolBase64.encodeBase64(ToolJson.toJson(conteudo)));
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), porta)) {
            s.getOutputStream().write(ToolJson.toJson(d).getBytes(StandardCharsets.UTF_8));
            s.shutdownOutput();
            return ToolJson.readJson(new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8), DataPackage.class);
        }
    }

    @Test
    void registeredTvIsAnsweredWithItsOptionsAfterItsConnectionIsTested() throws Exception {
        int porta;
        // Binds and releases a port to obtain a free number for the server.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        System.setProperty("socket.tv.porta", String.valueOf(porta));
        // Called only after the property is set; the requests below are sent to that port.
        SocketTVServer.get();
        TVChamada tvChamada = new TVChamada();
        tvChamada.setCodigoTV("TV" + FixturesSuprimentos.unico());
        tvChamada.setDescricao("Painel da recepção");
        tvChamada.setExibirTempoMedioEspera((short) 1);
        FixturesSuprimentos.save(tvChamada);

        try (Tv tv = new Tv()) {
            TempTVRegistro reg = new TempTVRegistro();
            reg.setCodigoTV(tvChamada.getCodigoTV());
            reg.setIpTV("127.0.0.1");
            reg.setPorta(tv.server.getLocalPort());
            // Code 10 registers the TV with its code, its IP and the Tv's port, where the server
            // can reach it.
            DataPackage resp = enviar(porta, 10, reg);
            // codStatus 1 means success; descStatus is shown if it fails.
            assertEquals(1, resp.getCodStatus(), resp.getDescStatus());
            // The panel receives a code 80 message, the connection test that comes before the
            // answer to the registration.
            assertEquals(80, tv.proxima().getCodigoInfo());
            TempOpcoesTV opcoes = ToolJson.readJson(ToolBase64.decodeBase64String(resp.getConteudoMensagem()), TempOpcoesTV.class);
            assertEquals((short) 1, opcoes.getExibirTempoMedioEspera());

            // a TV the company has not registered is refused
            reg.setCodigoTV("TV-DESCONHECIDA-" + FixturesSuprimentos.unico());
            // The same request with a code no TVChamada has is answered with codStatus 0.
            assertEquals(0, enviar(porta, 10, reg).getCodStatus());
        }
    }

    @Test
    void messageThatIsNotBase64IsAnsweredAsInvalid() throws Exception {
        // Keeps the port of a server another test already started; otherwise it picks a free one.
        if (System.getProperty("socket.tv.porta") == null) {
            try (ServerSocket livre = new ServerSocket(0)) {
                System.setProperty("socket.tv.porta", String.valueOf(livre.getLocalPort()));
            }
        }
        SocketTVServer.get();
        DataPackage d = new DataPackage();
        d.setCodigoInfo(10);
        // Content that is not Base64 must still be answered, with codStatus 0.
        d.setConteudoMensagem("isto nao e base64!");
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(System.getProperty("socket.tv.porta")))) {
            // A ten-second read timeout makes a missing answer fail the test instead of hanging
            // it.
            s.setSoTimeout(10_000);
            s.getOutputStream().write(ToolJson.toJson(d).getBytes(StandardCharsets.UTF_8));
            s.shutdownOutput();
            DataPackage resp = ToolJson.readJson(new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8), DataPackage.class);
            assertEquals(0, resp.getCodStatus());
        }
    }
}
