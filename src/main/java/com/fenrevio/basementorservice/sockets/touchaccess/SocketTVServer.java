/*
 * Listens on a TCP port for TV devices, reads one JSON DataPackage per connection, acts on its
 * info code and writes back a JSON DataPackage reply. get() lazily creates the shared instance,
 * binding the ServerSocket in the constructor and starting a thread whose run loops in start(),
 * which spawns one EchoClientHandler thread per accepted connection. Code 10 registers a TV, code
 * 20 re-registers it only if its stored address changed, and code 30 returns queue statistics for
 * the TV's sectors. Registration probes the TV through SocketTVClient's connection test, falls
 * back to the peer address when the reported IP fails, and stores the result in FilaManager so
 * later calls can reach the TV.
 */
package com.fenrevio.basementorservice.sockets.touchaccess;

import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.impl.touchaccess.FilaManager;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementorservice.impl.touchaccess.model.TempEstatisticasTVSetor;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpTouchAccess;
import com.fenrevio.basementorservice.service.interfaces.ServiceTVChamada;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.webservices.DataPackage;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempMidia;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempOpcoesTV;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempTVRegistro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.core.env.Environment;

public class SocketTVServer implements Runnable {

    private static final Logger logger = Logger.getLogger(SocketTVServer.class);

    /**
     * Used when no Environment bean exists or the property is missing or empty.
     */
    private static final String DEFAULT_PORT = "4040";
    private ServerSocket serverSocket;
    /**
     * Set by the first successful get() and returned by every later call.
     */
    private static SocketTVServer socket;

    private static int VERSAO = 1;

    /**
     * Binding here means a port already in use fails construction with IOException, which get()
     * turns into a RuntimeException.
     */
    private SocketTVServer() throws IOException {
        int port = getPort();
        serverSocket = new ServerSocket(port);
    }

    /**
     * Only the call that creates the instance starts the accept thread; if construction fails the
     * field stays null, so the next call tries again.
     */
    public static SocketTVServer get() {
        if (socket == null) {
            try {
                socket = new SocketTVServer();
                new Thread(socket).start();
            } catch (IOException e) {
                logger.error(e.getClass(), e);
                throw new RuntimeException(e);
            }
        }
        return socket;
    }

    /**
     * Never returns; it is meant to run on the thread started by get(). An accept failure is
     * logged and the loop keeps listening.
     */
    public void start() {
        while (true) {
            try {
                new EchoClientHandler(serverSocket.accept()).start();
            } catch (IOException e) {
                e.printStackTrace();
                logger.error(e.getClass(), e);
            }
        }
    }

    /**
     * Example: property "5050" gives 5050, while an absent or empty property gives 4040; a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    private int getPort() {
        Environment env = ConfApplicationContext.getBean(Environment.class);
        String porta = DEFAULT_PORT;
        if (env != null) {
            porta = env.getProperty("socket.tv.porta");
        }
        if (porta == null || porta.isEmpty()) {
            porta = DEFAULT_PORT;
        }
        return Integer.valueOf(porta);
    }

    @Override
    public void run() {
        start();
    }

    /**
     * Serves a single request on its own thread, then closes the connection.
     */
    private static class EchoClientHandler extends Thread {

        private Socket clientSocket;

        public EchoClientHandler(Socket socket) {
            clientSocket = socket;
        }

        @Override
        public void run() {
            try {

                DataPackage ret = new DataPackage();
                // The reply always carries info code 10, whatever code the request used.
                ret.setCodigoInfo(10);

                PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true);
                BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

                String st;
                try {
                    String aux = "";
                    // Reads until the peer ends its output stream and joins the lines without
                    // separators, so line breaks inside the message are dropped before JSON
                    // parsing.
                    while ((st = in.readLine()) != null) {
                        aux += st;
                    }
                    boolean b = decodeMessage(ret, aux);
                    if (b) {
                        ret.setCodStatus(1);
                        ret.setDescStatus("Mensagem processada com sucesso.");
                    } else {
                        ret.setCodStatus(0);
                        ret.setDescStatus("Ocorreu um erro ao processar os dados.");
                    }
                    // Timestamp and version are set only on this path; the exception branches
                    // below leave them unset in the reply.
                    ret.setDataConsulta(new Date().getTime());
                    ret.setVersao(VERSAO);
                } catch (ExceptionDecodeHexString64 | ExceptionIO e) {
                    e.printStackTrace();
                    logger.error(e.getClass(), e);
                    ret.setCodStatus(0);
                    ret.setDescStatus("Dados/Mensagem invalidos.\n" + e.getMessage());
                } catch (ExceptionInvalidData e) {
                    e.printStackTrace();
                    logger.error(e.getClass(), e);
                    ret.setCodStatus(0);
                    ret.setDescStatus("Dados invalidos.\n" + e.getMessage());
                }

                // Written without a trailing newline, so the flush is needed before closing.
                String toSend = ToolJson.toJson(ret);
                out.write(toSend);
                out.flush();

                in.close();
                if (!clientSocket.isClosed()) {
                    clientSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getClass(), e);
            }
        }

        /**
         * Parses the outer package, Base64-decodes its content into an inner JSON string, and
         * dispatches on the info code; results are written into pack, the reply being built. A
         * true result marks the reply as successful, and unknown codes return false.
         */
        private boolean decodeMessage(DataPackage pack, String aux) throws ExceptionInvalidData, ExceptionDecodeHexString64, ExceptionIO {
            DataPackage d = ToolJson.readJson(aux, DataPackage.class);

            String temp = null;
            // A null content leaves temp null; code 20 tolerates that, while codes 10 and 30 pass
            // it to the parser.
            if (d.getConteudoMensagem() != null) {
                temp = ToolBase64.decodeBase64String(d.getConteudoMensagem());
            }

            switch (d.getCodigoInfo()) {
                case 10:
                    try {
                        TempTVRegistro tv = ToolJson.readJson(temp, TempTVRegistro.class);
                        registrarTV(pack, tv);
                        return true;
                    } catch (ExceptionIO e) {
                        e.printStackTrace();
                        logger.error(e.getClass(), e);
                        return false;
                    }

                case 20:
                    // A test request without content succeeds without doing anything.
                    if (temp != null) {
                        TempTVRegistro tv = ToolJson.readJson(temp, TempTVRegistro.class);
                        testeTV(pack, tv);
                    }
                    return true;

                case 30:
                    try {
                        TempTVRegistro tv = ToolJson.readJson(temp, TempTVRegistro.class);
                        String ret = estatisticasFilaTV(tv);
                        // This reply content is plain JSON, unlike the registration reply, which
                        // is Base64-encoded.
                        pack.setConteudoMensagem(ret);
                        return true;
                    } catch (ExceptionIO e) {
                        e.printStackTrace();
                        logger.error(e.getClass(), e);
                        return false;
                    }

                default:
            }

            return false;
        }

        /**
         * An unknown TV code yields the JSON of an empty list instead of an error.
         */
        private String estatisticasFilaTV(TempTVRegistro tv) throws ExceptionIO {
            ServiceTVChamada service = ConfApplicationContext.getBean(ServiceTVChamada.class);
            TVChamada tvChamada = service.findByCodigo(tv.getCodigoTV());
            if (tvChamada != null) {
                List<TempEstatisticasTVSetor> estatisticas = FilaManager.getInstance().getResumoEstatisticas(tvChamada.getTvSetores());
                return ToolJson.toJson(estatisticas);
            }
            return ToolJson.toJson(new LinkedList<Object>());
        }

        /**
         * Any IOException from the probe means the address did not accept a connection.
         */
        private void verificaConexao(AuxTV aux) throws IOException {
            SocketTVClient.get(aux).sendTestConnection();
        }

        /**
         * Re-registers only when FilaManager has no entry for the code, or the stored IP (compared
         * ignoring case) or port differs; for example, a stored port of 5000 against a reported
         * 5001 triggers registration, while an identical address leaves the reply content
         * untouched.
         */
        private void testeTV(DataPackage pack, TempTVRegistro tv) throws ExceptionInvalidData, ExceptionIO {
            AuxTV aux = FilaManager.getInstance().getTv(tv.getCodigoTV());
            if (aux == null || !aux.getIp().equalsIgnoreCase(tv.getIpTV()) || aux.getPorta() != tv.getPorta()) {
                registrarTV(pack, tv);
            }
        }

        private void registrarTV(DataPackage pack, TempTVRegistro tv) throws ExceptionInvalidData, ExceptionIO {
            AuxTV aux = new AuxTV();
            aux.setIp(tv.getIpTV());
            aux.setPorta(tv.getPorta());

            // If the reported IP is unreachable, try the address the request came from
            try {
                verificaConexao(aux);
            } catch (Exception e) {
                // The peer address of this connection becomes the second candidate.
                aux.setIp(clientSocket.getInetAddress().getHostAddress());
                try {
                    verificaConexao(aux);
                } catch (Exception ex) {
                    e.printStackTrace();
                    logger.error(ex.getClass(), ex);
                    // If both probes fail, the reported IP is restored and registration continues
                    // anyway.
                    aux.setIp(tv.getIpTV());
                }
            }

            ServiceTVChamada service = ConfApplicationContext.getBean(ServiceTVChamada.class);
            TVChamada tvChamada = service.findByCodigo(tv.getCodigoTV());
            // Checked after the probes, so an unknown code still costs up to two connection
            // attempts but never reaches FilaManager.
            if (tvChamada == null) {
                throw new ExceptionInvalidData(EnumExcepInvalidData.TV_NAO_REGISTRADA, tv);
            }
            aux.setTvChamada(tvChamada);

            // Stored only after the TVChamada is attached, so queue lookups by code find a
            // complete entry.
            FilaManager.getInstance().addTv(aux);

            ServiceOpTouchAccess serviceOpTouchAccess = ConfApplicationContext.getBean(ServiceOpTouchAccess.class);
            // Global display options; when none exist the media object is sent with its defaults.
            OpTouchAccess op = serviceOpTouchAccess.getFirst();

            TempOpcoesTV temp = new TempOpcoesTV();
            TempMidia midia = new TempMidia();
            if (op != null) {
                midia.setImgHeader(op.getImgHeader());
                midia.setVideoDemonstrativo(op.getVideoDemonstrativo());
                // Last-update time in milliseconds, or 0 when never updated, lets the TV detect
                // changed media.
                midia.setFlagSincMidia((op.getDataAtualizacao() != null ? op.getDataAtualizacao().getTime() : 0L));
                midia.setColor(op.getCorPadrao());
            }
            temp.setTempMidia(midia);
            temp.setExibirTempoMedioEspera(tvChamada.getExibirTempoMedioEspera());

            // Same encoding as client payloads: JSON first, then Base64.
            pack.setConteudoMensagem(ToolBase64.encodeBase64(ToolJson.toJson(temp)));
        }
    }
}
