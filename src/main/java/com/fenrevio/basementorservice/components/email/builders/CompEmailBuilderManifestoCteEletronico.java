/*
 * Builds and sends a single e-mail about a ManifestoCteEletronico, either after authorization or
 * after cancellation, using the injected CompEmailNovo and ToolSendEmail. Each public method asks
 * CompEmailNovo for an Email built from the template, the server and the manifest. It then sets
 * the recipients from the matching private helper, adds the given files and sends the message,
 * letting any ExceptionEmail propagate. The two helpers walk the same parties of the manifest and
 * differ only in which flags of getOpcoesRelacManifestoCte they read. Every address either helper
 * returns is added as a BCC recipient.
 */
package com.fenrevio.basementorservice.components.email.builders;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.ManifestoCteCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.email.CompEmailNovo;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.EnumConstRecipientType;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEmailBuilderManifestoCteEletronico {

    /**
     * Builds the Email objects. It is set once by the constructor and shared by both public
     * methods.
     */
    CompEmailNovo compEmail;

    @Autowired
    public CompEmailBuilderManifestoCteEletronico(CompEmailNovo compEmail) {
        this.compEmail = compEmail;
    }

    /**
     * Sends one authorization message for vo to the addresses from getDestinatariosAutorizados,
     * with arquivos attached. A null vo is rejected with ExceptionErroProgramacao before any
     * message is built. A failure while sending surfaces as ExceptionEmail from
     * sendEmailWithException.
     */
    public void criarEmailAutorizado(
            ManifestoCteEletronico vo,
            ServidorEmail servidorEmail,
            ModeloEmail modeloEmail,
            OpcoesFaturamentoManifestoCte opcoesFaturamentoManifestoCte,
            List<File> arquivos) throws ExceptionReflection, ExceptionInvalidData, ExceptionEmail {
        if (vo != null) {
            Email e = compEmail.newEmail(modeloEmail, servidorEmail, vo);
            // The recipient walk runs only after newEmail returns, so an exception while building
            // the message means no manifest parties are visited.
            e.setDestinatarios(getDestinatariosAutorizados(vo, opcoesFaturamentoManifestoCte));
            e.addAnexos(arquivos);
            ToolSendEmail.sendEmailWithException(e);
        } else {
            throw new ExceptionErroProgramacao("Manifesto não informado ou não autorizado para envio de e-mail!");
        }
    }

    /**
     * Same flow as criarEmailAutorizado, except that getDestinatariosCancelados picks the
     * recipients, so the Canc flags decide who is notified.
     */
    public void criarEmailCancelado(
            ManifestoCteEletronico vo,
            ServidorEmail servidorEmail,
            ModeloEmail modeloEmail,
            OpcoesFaturamentoManifestoCte opcoesFaturamentoManifestoCte,
            List<File> arquivos) throws ExceptionReflection, ExceptionInvalidData, ExceptionEmail {
        Email e = compEmail.newEmail(modeloEmail, servidorEmail, vo);
        e.setDestinatarios(getDestinatariosCancelados(vo, opcoesFaturamentoManifestoCte));
        e.addAnexos(arquivos);
        ToolSendEmail.sendEmailWithException(e);
    }

    /**
     * Collects BCC recipients for an authorized manifest in three stages. First comes the optional
     * copy address. Then, for each CTe, it adds the e-mails of up to five parties of that CTe.
     * Last come the e-mails of the getTransportadorAgregado person, read once outside the loop. A
     * party's address is taken only when its getEnviarDadosMdfe and getAtivo are both SIM and the
     * string holds text. Each getter chain down to getEmails is expected to have no null link.
     */
    private HashSet<Email.Destinatario> getDestinatariosAutorizados(ManifestoCteEletronico vo, OpcoesFaturamentoManifestoCte opcoesFaturamentoManifestoCte) {
        // Because this is a set, adding a Destinatario equal to one already present leaves the set
        // unchanged. This matters when several CTes share the same party.
        HashSet<Email.Destinatario> hash = new HashSet<>();

        // The copy address is added only when getEnviarCopiaEmail equals SIM and getEmailCopia
        // holds text.
        if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarCopiaEmail(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            if (ToolMethods.isStrWithData(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEmailCopia())) {
                hash.add(new Email.Destinatario(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEmailCopia(), EnumConstRecipientType.BCC));
            }
        }

        // Loops over every CTe of the manifest. An empty list adds no party addresses, but the
        // copy and getTransportadorAgregado addresses can still be added. Example: the copy flag
        // is SIM with a filled copy address, there are two CTes, only getEnviarEmailFatRemet is
        // SIM, and each remetente has one qualifying e-mail. The result is at most three BCC
        // recipients, fewer if any addresses are equal.
        for (ManifestoCteCte c : vo.getCte()) {
            // Each party flag is read from the same options object on every pass, and it decides
            // whether that party's e-mails are scanned for this CTe.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatTomCli(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getClienteTomador().getCliente().getPessoa().getComplemento().getEmails()) {
                    // Both per-address flags must be SIM. An address with getEnviarDadosMdfe SIM
                    // but getAtivo not SIM is left out, and so is the reverse.
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        // An address that isStrWithData rejects is skipped even when both flags
                        // are SIM.
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            // The remetente is reached through getRemetenteDestinatario().getPessoaRemetente() and
            // then its getPessoaTransporte person, and the same per-address filter applies.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatRemet(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            // The destinatario uses the same getRemetenteDestinatario object as the remetente,
            // through getPessoaDestinatario.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatDest(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            // The expedidor, and the recebedor below, are reached through their own
            // getUnidadeFatTransporte units rather than through getRemetenteDestinatario.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatExped(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getUnidadeFatTransporteExpedidor().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatReceb(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getUnidadeFatTransporteRecebedor().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }
        }

        // This step sits outside the CTe loop because the getTransportadorAgregado person hangs
        // off the manifest's getConjuntoTransportador. Its e-mails are therefore checked once per
        // manifest, with the same getEnviarDadosMdfe and getAtivo filter.
        if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailFatTranspAgreg(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            for (EmailPessoa e : vo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getComplemento().getEmails()) {
                if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                    if (ToolMethods.isStrWithData(e.getEmail())) {
                        hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                    }
                }
            }
        }

        // The set may be empty when no flag is SIM or no address qualifies. The caller still sets
        // it on the Email and sends.
        return hash;
    }

    /**
     * Mirror of getDestinatariosAutorizados, driven by the Canc flags. The copy address uses the
     * same getEnviarCopiaEmail and getEmailCopia as authorization. Each address is still filtered
     * by getEnviarDadosMdfe and getAtivo; there is no separate per-address flag for cancellation.
     */
    private HashSet<Email.Destinatario> getDestinatariosCancelados(ManifestoCteEletronico vo, OpcoesFaturamentoManifestoCte opcoesFaturamentoManifestoCte) {
        HashSet<Email.Destinatario> hash = new HashSet<>();

        if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarCopiaEmail(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            if (ToolMethods.isStrWithData(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEmailCopia())) {
                hash.add(new Email.Destinatario(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEmailCopia(), EnumConstRecipientType.BCC));
            }
        }

        for (ManifestoCteCte c : vo.getCte()) {
            // Example: if getEnviarEmailCancTomCli is SIM but getEnviarEmailFatTomCli is not, the
            // getClienteTomador client's qualifying addresses get the cancellation message but not
            // the authorization one.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancTomCli(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getClienteTomador().getCliente().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            // The party chains from here down match the authorization walk exactly. Only the flag
            // that guards each block differs.
            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancRemet(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancDest(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancExped(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getUnidadeFatTransporteExpedidor().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }

            if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancReceb(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                for (EmailPessoa e : c.getCte().getUnidadeFatTransporteRecebedor().getPessoaTransporte().getPessoa().getComplemento().getEmails()) {
                    if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                        if (ToolMethods.isStrWithData(e.getEmail())) {
                            hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                        }
                    }
                }
            }
        }

        // As in the authorization walk, the getTransportadorAgregado e-mails are read once, after
        // all CTes.
        if (ToolMethods.isEquals(opcoesFaturamentoManifestoCte.getOpcoesRelacManifestoCte().getEnviarEmailCancTranspAgreg(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            for (EmailPessoa e : vo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getComplemento().getEmails()) {
                if (ToolMethods.isEquals(e.getEnviarDadosMdfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                    if (ToolMethods.isStrWithData(e.getEmail())) {
                        hash.add(new Email.Destinatario(e.getEmail(), EnumConstRecipientType.BCC));
                    }
                }
            }
        }

        // An empty result is returned as is, and criarEmailCancelado sends with it anyway.
        return hash;
    }

}
