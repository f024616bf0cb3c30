/*
 * Finds or creates the analytic account for a person identified by CNPJ under a given parent
 * account, with gerarNovoPlanoConta as the entry point. Through the Hibernate session passed in,
 * it looks for accounts already linked to a client, supplier, financial institution,
 * representative, carrier, or supplier or client advance whose CNPJ starts with the given prefix.
 * Each hit is checked against the parent code configured for that role in the accounting options.
 * When the search yields null, gerarPlanoConta builds a new, unsaved analytic account, taking its
 * code from the DAO and its reduzida and seq from ServicePlanoContaImpl. The operation nature and
 * SPED link come from the longest prefix of the first five code characters that has de-para
 * entries, provided it has exactly one.
 */
package com.fenrevio.basementorservice.service.impl.planoconta;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaContabilSped;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaPCImpl;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaImpl;
import com.fenrevio.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilGeraPlanoConta {

    /**
     * Both DAOs are looked up from the application context when the object is created, not
     * injected. The session comes from the caller and runs every HQL and SQL query in this class.
     */
    private DaoPlanoContaImpl daoPlanoConta = ConfApplicationContext.getBean(DaoPlanoContaImpl.class);
    private DaoNaturezaOperacaPCImpl daoNaturezaOperacaoPC = ConfApplicationContext.getBean(DaoNaturezaOperacaPCImpl.class);
    private Session session;

    public UtilGeraPlanoConta(Session session) {
        this.session = session;
    }

    /**
     * Returns the given account unchanged when it is already analytic, null when there is no CNPJ,
     * and otherwise an existing or newly built account under planoConta.
     */
    public PlanoConta gerarNovoPlanoConta(PlanoConta planoConta, String cnpj, String descricaoConta, Empresa empresa, OpcoesContabeis opcoesContabeis) throws ExceptionObjectNotFound {
        if (Context.get(HelperPlanoConta.class).isAnalitica(planoConta)) {
            return planoConta;
        }
        if (cnpj == null) {
            return null;
        }
        // Only the first eight characters are kept, and the lookups append a '%' wildcard, so any
        // CNPJ starting with the same eight characters matches.
        if (cnpj.length() > 8) {
            cnpj = cnpj.substring(0, 8);
        }

        // An existing linked account wins; gerarPlanoConta is reached only when the lookups yield
        // null.
        PlanoConta pc = getPlanoContaClientes(planoConta.getCodigo(), cnpj, opcoesContabeis);
        if (pc == null) {
            pc = gerarPlanoConta(planoConta.getCodigo(), descricaoConta, empresa);
        }
        return pc;
    }

    /**
     * The new code is the DAO's next code under the parent. The reduzida and seq, however, are
     * computed from the parent code itself through the ServicePlanoContaImpl bean, so the padding
     * and the 99999 limit of those methods apply.
     */
    private PlanoConta gerarPlanoConta(String codigoPlanoConta, String descricaoConta, Empresa empresa) throws ExceptionObjectNotFound {

        String codigo = daoPlanoConta.getNextCodigoConta(codigoPlanoConta);

        PlanoConta planoConta = new PlanoConta();

        String reduzida = Context.get(ServicePlanoContaImpl.class).findNextReduzida(codigoPlanoConta);
        String sequencial = Context.get(ServicePlanoContaImpl.class).findNextSequencial(codigoPlanoConta);

        planoConta.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        planoConta.setReduzida(reduzida);
        planoConta.setSeq(sequencial);
        planoConta.setCodigo(codigo);
        // Descriptions are cut to 60 characters.
        planoConta.setDescricao(ToolString.cut(descricaoConta, 60));
        planoConta.setEmpresa(empresa);
        planoConta.setDataCadastro(new Date());

        // Requires a parent code of at least five characters, otherwise substring throws; only
        // these five characters are used for the de-para search.
        codigoPlanoConta = codigoPlanoConta.substring(0, 5);

        DeParaNaturezaOpPC d = getNaturezaOperacaoPC(codigoPlanoConta);

        // When no single de-para entry is found, the account is returned without an operation
        // nature or SPED link instead of failing.
        if (d != null) {
            planoConta.setNaturezaOperacaoPC(d.getNaturezaOperacaoPC());

            PlanoContaContabilSped ps = new PlanoContaContabilSped();
            ps.setPlanoConta(planoConta);
            ps.setPlanoContaSped(d.getPlanoContaSped());
            planoConta.getPlanoContaContabilSped().add(ps);
        }

        return planoConta;
    }

    /**
     * Finds the asset account recorded in GeracaoContaPessoa for a client whose CNPJ starts with
     * the given prefix.
     */
    private PlanoConta findPlanoContaExistenteCliente(String cnpj) {
        cnpj = cnpj + "%";
        String hql = "select gcc.planoContaAtivo from GeracaoContaPessoa gcc inner join Pessoa pes on pes = gcc.pessoa inner join Cliente cli on cli.pessoa = pes where pes.complemento.cnpj like :cnpj";
        Query q = session.createQuery(hql);
        q.setText("cnpj", cnpj);
        // setMaxResults(1) keeps uniqueResult from throwing when several people share the CNPJ
        // prefix; the query has no ORDER BY, so which match comes back is up to the database.
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Same shape as the client query, but joins Fornecedor and returns the liability account.
     */
    private PlanoConta findPlanoContaExistenteFornecedor(String cnpj) {
        cnpj = cnpj + "%";
        String hql = "select gcc.planoContaPassivo from GeracaoContaPessoa gcc inner join Pessoa pes on pes = gcc.pessoa inner join Fornecedor fo on fo.pessoa = pes where pes.complemento.cnpj like :cnpj";
        Query q = session.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Reads the account of a ContaValores whose agency's person has a matching CNPJ; no
     * GeracaoContaPessoa row is involved.
     */
    private PlanoConta findPlanoContaExistenteInstFinanceira(String cnpj) {
        cnpj = cnpj + "%";
        String hql = "select if.planoConta  from ContaValores if where if.agenciaValor.pessoa.complemento.cnpj like :cnpj ";
        Query q = session.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * The representative and carrier lookups also return the liability account from
     * GeracaoContaPessoa.
     */
    public PlanoConta findPlanoContaExistenteRepresentante(String cnpj) {
        cnpj = cnpj + "%";
        String hql = "select gcc.planoContaPassivo from GeracaoContaPessoa gcc inner join Pessoa pes on pes = gcc.pessoa inner join Representante rep on rep.pessoa = pes where pes.complemento.cnpj like :cnpj";
        Query q = session.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    public PlanoConta findPlanoContaExistenteTransportador(String cnpj) {
        cnpj = cnpj + "%";
        String hql = "select gcc.planoContaPassivo from GeracaoContaPessoa gcc inner join Pessoa pes on pes = gcc.pessoa inner join Transportador t on t.pessoa = pes where pes.complemento.cnpj like :cnpj";
        Query q = session.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Native SQL accepts the supplier's advance liability account (ID_PC_ANTEC_PASSIVO) when its
     * first five code characters, right-padded with '0' to ten, equal contaSintetica. Example:
     * code "2010300017" becomes "2010300000".
     */
    public PlanoConta findPlanoContaExistenteAdiantamentoFornecedor(String cnpj, String contaSintetica) {
        String q = "SELECT PC.ID_PLANO_CONTA " +
                " FROM FORNECEDOR      F " +
                " JOIN PESSOA       P ON P.ID_PESSOA       = F.ID_PESSOA " +
                " JOIN GERACAO_CONTA_PESSOA       gcp ON P.ID_PESSOA       = gcp.ID_PESSOA " +
                " JOIN PLANO_CONTA PC ON gcp.ID_PC_ANTEC_PASSIVO = PC.ID_PLANO_CONTA " +
                " JOIN COMPLEMENTO CO ON CO.ID_COMPLEMENTO = P.ID_COMPLEMENTO " +
                " WHERE" +
                "       RPAD(SUBSTRING (PC.CODIGO FROM 1 FOR 5), 10, '0') = :CONTA_SINTETICA " +
                " AND CO.CNPJ LIKE :CNPJ_FORNECEDOR";

        Query query = session.createSQLQuery(q);
        query.setString("CNPJ_FORNECEDOR", (cnpj + "%"));
        query.setString("CONTA_SINTETICA", contaSintetica);
        query.setMaxResults(1);

        // The id comes back as a Number because the scalar type of a native query depends on the
        // database and driver; the entity is then loaded by id through the DAO.
        Number idPlanoConta = (Number) query.uniqueResult();
        if (idPlanoConta != null) {
            return daoPlanoConta.get(idPlanoConta.longValue());
        }
        return null;
    }

    /**
     * Mirror of the supplier query for clients, using the advance asset account ID_PC_ANTEC_ATIVO.
     */
    public PlanoConta findPlanoContaExistenteAdiantamentoCliente(String cnpj, String contaSintetica) {

        String q = "SELECT PC.ID_PLANO_CONTA " +
                " FROM CLIENTE      C " +
                " JOIN PESSOA       P ON P.ID_PESSOA       = C.ID_PESSOA " +
                " JOIN GERACAO_CONTA_PESSOA       gcp ON P.ID_PESSOA       = gcp.ID_PESSOA " +
                " JOIN PLANO_CONTA PC ON gcp.ID_PC_ANTEC_ATIVO = PC.ID_PLANO_CONTA " +
                " JOIN COMPLEMENTO CO ON CO.ID_COMPLEMENTO = P.ID_COMPLEMENTO " +
                " WHERE" +
                "       RPAD(SUBSTRING (PC.CODIGO FROM 1 FOR 5), 10, '0') = :CONTA_SINTETICA " +
                " AND CO.CNPJ LIKE :CNPJ_CLIENTE";

        Query query = session.createSQLQuery(q);
        query.setString("CNPJ_CLIENTE", (cnpj + "%"));
        query.setString("CONTA_SINTETICA", contaSintetica);
        query.setMaxResults(1);

        Number idPlanoConta = (Number) query.uniqueResult();
        if (idPlanoConta != null) {
            return daoPlanoConta.get(idPlanoConta.longValue());
        }
        return null;
    }

    //pega conta de clientes correta segundo o grupo da pessoa.
    private PlanoConta getPlanoContaClientes(String aux, String cnpj, OpcoesContabeis opcoesContabeis) {
        PlanoConta planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteCliente(cnpj);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteFornecedor(cnpj);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteInstFinanceira(cnpj);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaInstFinanceira() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaInstFinanceira().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteRepresentante(cnpj);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaRepresentante() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaRepresentante().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteTransportador(cnpj);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaTransportador() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaTransportador().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            // The advance queries also take aux as contaSintetica, so a hit there already shares
            // aux's five-character group.
            planoConta = findPlanoContaExistenteAdiantamentoFornecedor(cnpj, aux);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipFornecedor() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipFornecedor().getCodigo()))) {
                    return planoConta;
                }
            }
        }

        planoConta = null;
        if (planoConta == null) {
            planoConta = findPlanoContaExistenteAdiantamentoCliente(cnpj, aux);
            if (planoConta != null) {
                if ((opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipCliente() != null) && (aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipCliente().getCodigo()))) {
                    return planoConta;
                }
            }
        }
        return planoConta;
    }

    /**
     * Searches de-para entries by ever shorter prefixes of the code: for "20103" it tries "20103",
     * "2010", "201", "20" and "2", never the empty string. The first prefix with any entries
     * decides: one entry is returned, while several give null without trying shorter prefixes. No
     * hits at all also give null.
     */
    private DeParaNaturezaOpPC getNaturezaOperacaoPC(String codigoPlanoConta) {
        StringBuilder sb = new StringBuilder(codigoPlanoConta);
        for (int i = 0; i < sb.length(); i++) {
            String aux = sb.substring(0, sb.length() - i);
            List<DeParaNaturezaOpPC> naturezas = daoNaturezaOperacaoPC.findNaturezaOperacaoPC(aux);
            if (ToolMethods.isWithData(naturezas)) {
                if (naturezas.size() == 1) {
                    return naturezas.getFirst();
                } else {
                    return null;
                }
            }
        }
        return null;
    }

}
