package com.fenrevio.basementorservice.helpers.impl.workspacebanco;

import com.fenrevio.basementor.constants.enums.workspacebanco.santander.EnumConstSantanderAuthOp;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoItem;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoAuthOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoERPOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.workspacebanco.web.DTOWorkspaceBancoRes;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Reads a bank workspace: its stored options (bank, ERP and authentication options, each a
 * codigo/valor row) and the credentials its API calls need (the company's certificate, the bank,
 * and the application's client id and secret).
 */
@Component
public class HelperWorkspaceBanco implements AbstractHelper<WorkspaceBanco> {

    private WorkspaceBanco workspaceBanco;

    @Override
    public HelperWorkspaceBanco build(WorkspaceBanco object) {
        this.workspaceBanco = object;
        return this;
    }

    @Override
    public WorkspaceBanco get() {
        return this.workspaceBanco;
    }

    /**
     * The workspace's bank options as dynamic option values, in the list's order.
     */
    public List<ModelOpDinamicasInterface> getItens(List<WorkspaceBancoOp> opcoes) {
        List<ModelOpDinamicasInterface> ret = new LinkedList<>();
        if (TMethods.isWithData(opcoes)) {
            for (WorkspaceBancoOp op : opcoes) {
                ret.add(toModel(op.getIdentificador(), op.getCodigo(), op.getValor()));
            }
        }
        return ret;
    }

    /**
     * The workspace's ERP options as dynamic option values, in the list's order.
     */
    public List<ModelOpDinamicasInterface> getItensERP(List<WorkspaceBancoERPOp> opcoes) {
        List<ModelOpDinamicasInterface> ret = new LinkedList<>();
        if (TMethods.isWithData(opcoes)) {
            for (WorkspaceBancoERPOp op : opcoes) {
                ret.add(toModel(op.getIdentificador(), op.getCodigo(), op.getValor()));
            }
        }
        return ret;
    }

    /**
     * The workspace's authentication options as dynamic option values, in the list's order.
     */
    public List<ModelOpDinamicasInterface> getAuthItens(List<WorkspaceBancoAuthOp> opcoes) {
        List<ModelOpDinamicasInterface> ret = new LinkedList<>();
        if (TMethods.isWithData(opcoes)) {
            for (WorkspaceBancoAuthOp op : opcoes) {
                ret.add(toModel(op.getIdentificador(), op.getCodigo(), op.getValor()));
            }
        }
        return ret;
    }

    /**
     * The stored value of the option, or null when the workspace does not hold it.
     */
    public String getProperty(List<WorkspaceBancoOp> opcoes, EnumOpDinamicasInterface opcao) {
        if (TMethods.isWithData(opcoes)) {
            for (WorkspaceBancoOp op : opcoes) {
                if (TMethods.isEquals(op.getCodigo(), opcao.getCodigo())) {
                    return op.getValor();
                }
            }
        }
        return null;
    }

    /**
     * The authentication value the user typed for a workspace synchronisation (client id or
     * client secret).
     */
    public String getPropertyAuthId(DTOWorkspaceBancoRes data, EnumConstSantanderAuthOp opcao) {
        switch (opcao) {
            case CLIENT_ID:
                return data.getClientId();
            case CLIENT_SECRET:
                return data.getClientSecret();
            default:
                return null;
        }
    }

    /**
     * Credentials to list a bank's workspaces before any is stored: the company's certificate,
     * the bank of the institution and the client id and secret typed for the synchronisation.
     */
    public BankCredentials getCredentials(InstituicaoValores instituicaoValores, DTOWorkspaceBancoRes data, ConfiguracaoCertificado conf) {
        BankCredentials credentials = getCredentials(conf, instituicaoValores);
        credentials.setClientId(getPropertyAuthId(data, EnumConstSantanderAuthOp.CLIENT_ID));
        credentials.setClientSecret(getPropertyAuthId(data, EnumConstSantanderAuthOp.CLIENT_SECRET));
        return credentials;
    }

    /**
     * Credentials of a stored workspace: its certificate configuration, the bank of its
     * institution and the client id and secret kept in its authentication options.
     */
    public BankCredentials getCredentials(WorkspaceBanco workspace) {
        BankCredentials credentials = getCredentials(workspace.getConfiguracaoCertificado(), workspace.getInstituicaoValores());
        if (TMethods.isWithData(workspace.getOpcoesAuthOp())) {
            for (WorkspaceBancoAuthOp op : workspace.getOpcoesAuthOp()) {
                if (TMethods.isEquals(op.getCodigo(), EnumConstSantanderAuthOp.CLIENT_ID.getCodigo())) {
                    credentials.setClientId(op.getValor());
                } else if (TMethods.isEquals(op.getCodigo(), EnumConstSantanderAuthOp.CLIENT_SECRET.getCodigo())) {
                    credentials.setClientSecret(op.getValor());
                }
            }
        }
        return credentials;
    }

    /**
     * The certificate (PFX) and keystore (JKS) share the configuration's password; each item with
     * a connection property adds it as a credential parameter.
     */
    private BankCredentials getCredentials(ConfiguracaoCertificado conf, InstituicaoValores instituicaoValores) {
        BankCredentials credentials = new BankCredentials();
        BankType bankType = BankType.get(instituicaoValores.getNrBanco());
        if (bankType != null) {
            credentials.setBankType(bankType);
        }
        if (conf != null) {
            credentials.setCertificate(new ByteArrayInputStream(conf.getArquivoPFX()));
            credentials.setKeystore(new ByteArrayInputStream(conf.getArquivoJKS()));
            credentials.setCertificatePass(conf.getSenha());
            credentials.setKeystorePass(conf.getSenha());
            if (TMethods.isWithData(conf.getItensConfCertificado())) {
                for (ConfiguracaoCertificadoItem item : conf.getItensConfCertificado()) {
                    if (item.getPropCertificadoConexao() != null) {
                        credentials.putParams(item.getPropCertificadoConexao().getPropriedade(), item.getPropCertificadoConexao().getValorPropriedade());
                    }
                }
            }
        }
        return credentials;
    }

    private ModelOpDinamicasInterface toModel(Long identificador, String codigo, String valor) {
        return new ModelOpDinamicasInterface() {
            @Override
            public String getChave() {
                return codigo;
            }

            @Override
            public String getValor() {
                return valor;
            }

            @Override
            public String getObservacao() {
                return null;
            }

            @Override
            public Long getIdentificador() {
                return identificador;
            }
        };
    }
}
