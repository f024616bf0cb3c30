/*
 * Builds either a call notice or a closing confirmation for one service protocol and pushes it as
 * a single JSON message to the TV endpoint held in an AuxTV. Instances come from get(auxTv), and
 * each public send method fills a transfer object and hands it to sendInfo. sendInfo opens a fresh
 * socket, wraps the Base64 of the object's JSON in a DataPackage tagged with an info code (20
 * start, 60 end, 80 connection test), writes it and closes. The start and end sends log connection
 * failures and return normally, while the connection test propagates them to its caller.
 */
package com.fenrevio.basementorservice.sockets.touchaccess;

import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.webservices.DataPackage;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempConfirmacaoAtendimento;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempTVChamada;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;

import org.apache.log4j.Logger;

public class SocketTVClient {

    /**
     * Target IP and port; every send from this instance goes to the same endpoint.
     */
    private AuxTV     auxTv;
    /**
     * Stamped into each outgoing package as its protocol version.
     */
    private int       VERSAO          = 1;
    private static final Logger logger = Logger.getLogger(SocketTVServer.class);

    /**
     * Private, so instances are created only through get.
     */
    private SocketTVClient(AuxTV auxTv) {
        this.auxTv = auxTv;
    }

    /**
     * Requires the protocol's abertEncCentroAtend, its centroAtendimento and subSetorUnidade to be
     * non-null, since they are dereferenced unguarded; the person and card fields are optional and
     * stay unset when absent.
     */
    public void sendDataInicioAtendimento(ProtocoloAtendimento prot, OpTouchAccess opTouchAccess) {
        TempTVChamada temp = new TempTVChamada();
        temp.setCentroAtendimento(prot.getAbertEncCentroAtend().getCentroAtendimento().getNome());
        temp.setIdCentroAtendimento(prot.getAbertEncCentroAtend().getCentroAtendimento().getIdentificador());
        if (prot.getPessoaContAcesso()!=null){
            temp.setIdPessoa(prot.getPessoaContAcesso().getIdentificador());
            temp.setNomePessoa(prot.getPessoaContAcesso().getPessoa().getNome());
        }
        temp.setIdSubSetor(prot.getSubSetorUnidade().getIdentificador());
        temp.setSubSetor(prot.getSubSetorUnidade().getDescricao());

        temp.setNrProtocolo(prot.getNumeroProtocolo());
        // Display settings come from opTouchAccess: call count, call duration in milliseconds and
        // exhibition mode.
        temp.setNumerodeChamadas(opTouchAccess.getNumeroChamados());
        temp.setTempo(opTouchAccess.getTempoChamadaMilisegundos());
        temp.setOpcaoChamada(opTouchAccess.getTipoExibicaoTV());

        if (prot.getCartaoIdentificacao()!=null){
            temp.setNrCartao(prot.getCartaoIdentificacao().getCodigo());
        }

        try {
            sendInfo(temp, 20, "Inicio atendimento.");
        } catch (IOException e) {
            logger.error(e.getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Sends code 80 with no payload, so the package has a null conteudoMensagem; the IOException
     * reaches the caller, which is how the server's registration decides whether an address is
     * reachable.
     */
    public void sendTestConnection() throws IOException {
        sendInfo(null, 80, "Testar conexao.");
    }

    /**
     * Carries only the protocol number and, when present, the person identifier.
     */
    public void sendDataEncerramentoAtendimento(ProtocoloAtendimento prot, OpTouchAccess opTouchAccess) {
        TempConfirmacaoAtendimento temp = new TempConfirmacaoAtendimento();
        temp.setNrProtocolo(prot.getNumeroProtocolo());
        if (prot.getPessoaContAcesso()!=null){
            temp.setIdPessoa(prot.getPessoaContAcesso().getIdentificador());
        }
        try {
            sendInfo(temp, 60, "cancelar atendimento.");
        } catch (IOException e) {
            logger.error(e.getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Opens one connection per message and reads no response from the peer.
     */
    private void sendInfo(Object temp, int codigoInfo, String descStatus) throws IOException {
        System.out.println("IP ERRO " + auxTv.getIp() + " Porta " + auxTv.getPorta());
        Socket clientSocket = null;
        try {
            clientSocket = new Socket(auxTv.getIp(), auxTv.getPorta());
            try {

                PrintWriter out = new PrintWriter(clientSocket.getOutputStream(),true);

                DataPackage d = new DataPackage();
                d.setCodigoInfo(codigoInfo);
                // Outgoing packages always report status 1.
                d.setCodStatus(1);
                d.setDataConsulta(new Date().getTime());
                d.setDescStatus(descStatus);
                d.setVersao(VERSAO);

                String st = null;
                // The payload is encoded twice, object to JSON then to Base64, and the outer
                // package stays plain JSON; the server's decodeMessage reverses these steps in the
                // opposite order.
                if (temp!=null){
                    st = ToolJson.toJson(temp);
                    st = ToolBase64.encodeBase64(st);
                }
                d.setConteudoMensagem(st);

                st = ToolJson.toJson(d);

                // No line terminator is written and autoflush only fires on println, so the
                // explicit flush is what pushes the bytes; the receiver detects the end of the
                // message when the socket closes.
                out.write(st);
                out.flush();

                clientSocket.close();
            } catch (ExceptionIO e) {
                logger.error(e.getClass(), e);
                logger.error("IP ERRO " + auxTv.getIp() + " Porta " + auxTv.getPorta());
            }

        } catch (IOException e) {
            logger.error(e.getClass(), e);
            throw e;
        } finally {
            try {
                if (clientSocket != null) {
                    clientSocket.close();
                }
            } catch (Throwable e) {
                logger.error(e.getClass(), e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new client on each call; nothing is cached per TV.
     */
    public static SocketTVClient get(AuxTV auxTv){
        return new SocketTVClient(auxTv);
    }

}
