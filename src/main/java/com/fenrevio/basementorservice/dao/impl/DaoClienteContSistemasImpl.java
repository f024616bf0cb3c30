/*
 * Looks up ClienteContSistemas records and data reached from them, using HQL strings and the
 * AuxCriteriaBuilder from the inherited helpers. CNPJ lookups join through the person complement
 * of the tomadorPrestadorRps party, the clienteContSistCnpj party, or either one. They cap results
 * at one row before calling uniqueResult. Other methods delete a user's consultation logs, check
 * approved training for a node, and list the clients a person can access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.clientetouchcomp.EnumStatTreinamentoUsuario;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoClienteContSistemasImpl extends DaoGenericEntityImpl<ClienteContSistemas, Long> {

    /**
     * Matches the CNPJ on the complement of the person behind tomadorPrestadorRps and returns null
     * when nothing matches.
     */
    public ClienteContSistemas findCliente(String cnpjEmp) {
        String query = "select c from ClienteContSistemas c "
                + " inner join c.tomadorPrestadorRps t "
                + " inner join t.pessoa p "
                + " inner join p.complemento cc where cc.cnpj = :cnpjEmp";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        // With only one row allowed, uniqueResult returns the first match instead of failing when
        // several rows share the CNPJ.
        q.setMaxResults(1);
        return (ClienteContSistemas) q.uniqueResult();
    }

    /**
     * Same lookup as findCliente, but the CNPJ is matched through the clienteContSistCnpj
     * association.
     */
    public ClienteContSistemas findClienteEmpCNPJFiliais(String cnpjEmp) {
        String query = "select c from ClienteContSistemas c "
                + " inner join c.clienteContSistCnpj t "
                + " inner join t.pessoa p "
                + " inner join p.complemento cc where cc.cnpj = :cnpjEmp";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setMaxResults(1);
        return (ClienteContSistemas) q.uniqueResult();
    }

    /**
     * Accepts the CNPJ on either the tomadorPrestadorRps person or a clienteContSistCnpj person,
     * limited to servers of the given tipoAplicacao. Every join is inner, so a client with no
     * clienteContSistCnpj row is never found, even when its main CNPJ matches.
     */
    public ServidorCliente getServidorCliente(String cnpj, Integer tipoAplicacao) {
        String query = "select c.servidorCliente from ClienteContSistemas c "
                + " inner join c.servidorCliente s "
                + " inner join c.tomadorPrestadorRps t "
                + " inner join t.pessoa p "
                + " inner join p.complemento cc "
                + " inner join c.clienteContSistCnpj tc "
                + " inner join tc.pessoa pc "
                + " inner join pc.complemento pcc "
                + " where (cc.cnpj = :cnpjEmp or pcc.cnpj=:cnpjEmp) "
                + " and s.tipoAplicacao=:tipoAplicacao";
        Query q = query(query);
        q.setString("cnpjEmp", cnpj);
        q.setInteger("tipoAplicacao", tipoAplicacao);
        q.setMaxResults(1);
        return (ServidorCliente) q.uniqueResult();
    }

    public ServidorCliente getServidorCliente(String cnpj, String macAddress, Integer tipoAplicacao) {
        String query = "select c.servidorCliente from ClienteContSistemas c "
                + " inner join c.servidorCliente s "
                + " inner join s.dispositivos ds "
                + " inner join c.tomadorPrestadorRps t "
                + " inner join t.pessoa p "
                + " inner join p.complemento cc "
                + " inner join c.clienteContSistCnpj tc "
                + " inner join tc.pessoa pc "
                + " inner join pc.complemento pcc "
                + " where (cc.cnpj = :cnpjEmp or pcc.cnpj=:cnpjEmp) "
                + " and s.tipoAplicacao=:tipoAplicacao "
                + " and ds.macsAddress like :address";
        Query q = query(query);
        q.setString("cnpjEmp", cnpj);
        // The % on both sides makes the like a substring test, so a stored macsAddress of
        // "11:22,AA:BB" matches the argument "AA:BB".
        q.setString("address", "%" + macAddress + "%");
        q.setInteger("tipoAplicacao", tipoAplicacao);
        q.setMaxResults(1);
        return (ServidorCliente) q.uniqueResult();
    }

    public void resetarLogConsulta(Date data, UsuarioClienteContSistemas u) {
        // This bulk delete runs in the database, so LogConsultaAtendimentos objects already loaded
        // in the session stay there.
        String query = "delete from " + LogConsultaAtendimentos.class.getName() + " l where l.usuarioClienteContSistemas=:usuario and l.dataConsulta >=:data";
        query(query).setDate("data", data).setEntity("usuario", u).executeUpdate();
    }

    /**
     * Counts NodoModulo rows of node n whose idModuloSistema equals a module on which the user has
     * a training with status TREINADO_APROVADO, joined by an explicit on condition. Any count
     * above zero means trained.
     */
    public boolean isUsuarioTreinado(UsuarioClienteContSistemas user, Nodo n) {
        org.hibernate.query.Query q = query("select count(nm.identificador) "
                + " from ClienteContSistemas c "
                + " inner join c.usuariosContSistemas u "
                + " inner join u.treinamentos t "
                + " inner join t.modulo m"
                + " inner join NodoModulo nm on(m.identificador=nm.idModuloSistema) "
                + " where "
                + " nm.nodo=:nodo and u=:user and t.status=:aprovado ");
        q.setEntity("user", user);
        q.setEntity("nodo", n);
        q.setShort("aprovado", EnumStatTreinamentoUsuario.TREINADO_APROVADO.getValue());
        Long count = (Long)q.uniqueResult();
        return (count != null && count > 0L);
    }

    /**
     * Lists the clients where the logged user's person is linked with ativoNoCliente equal to 1.
     */
    public List<DTOEntidadeCodigoRes> getPerfisClientesAcessoUsuario(UsuarioBasico loggedUsuarioBasico) {
        AuxCriteriaBuilder aux = queryBuilder();

        Join usu = aux.join("usuariosContSistemas");
        Join toma = aux.join("tomadorPrestadorRps");
        Join tomaPess = aux.join(toma, "pessoa");

        aux.equal(usu, "pessoa", loggedUsuarioBasico.getPessoa());
        aux.equal(usu, "ativoNoCliente", (short)1);

        // The select order fixes the row layout read below: 0 identificador, 1 codigoCliente, 2
        // nome, 3 nomeFantasia. Reordering these calls breaks the casts.
        aux.select("identificador", "codigoCliente");
        aux.select(tomaPess, "nome", "nomeFantasia");

        List<Object[]> res = aux.getResult();

        List<DTOEntidadeCodigoRes> ret = new LinkedList<>();
        for(Object[] ob: res){
            DTOEntidadeCodigoRes d = new DTOEntidadeCodigoRes();
            d.setIdentificador((Long)ob[0]);
            d.setCodigo((String)ob[1]);
            ret.add(d);

            String nome = (String)ob[2];
            String nomeFantasia = (String)ob[3];

            // The description starts as nome and is replaced by nomeFantasia when isStrWithData
            // accepts it. For example, nome "Alfa Comercio Ltda" with nomeFantasia "Alfa" gives
            // "Alfa".
            d.setDescricao(nome);
            if(TMethods.isStrWithData(nomeFantasia)){
                d.setDescricao(nomeFantasia);
            }
        }

        return ret;
    }

    /**
     * Filters on an exact codigoCliente match and returns the builder's unique result.
     */
    public ClienteContSistemas getByCodigoCliente(String codigoCliente){
        AuxCriteriaBuilder<ClienteContSistemas> aux = queryBuilder();
        aux.equal("codigoCliente", codigoCliente);
        return aux.getUniqueResult();
    }

}
