/*
 * Finds the one stock-center parameter row (ParamCentroEstoque) that applies to a company and an
 * entry/exit type, and optionally narrows it by the product's especie and subespecie, a user, a
 * client or supplier, and an operation nature. Each method builds its HQL in three passes over the
 * same conditions: the inner joins first, then the where clauses, then the parameter bindings.
 * Every optional filter therefore shows up in all three passes or in none. The three
 * getCentroEstoque overloads pick their filters from the OpcoesEstoque flags and from which
 * arguments are non-null, while getCentroEstoqueCustomizado takes flags and ids directly. Every
 * query is capped at one row and returns that row, or null when nothing matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.ParamCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for ParamCentroEstoque entities keyed by Long. The query(...) factory called
 * below is inherited from DaoGenericEntityImpl.
 */
@Repository
public class DaoParamCentroEstoqueImpl
        extends DaoGenericEntityImpl<ParamCentroEstoque, Long> {

    /**
     * Client variant. The especie, subespecie, usuario, cliente and natOperacao filters each apply
     * only when three things hold: opcoesEstoque is non-null, the object the filter reads is
     * non-null, and its usarParamCentEst flag equals 1. A null opcoesEstoque turns every optional
     * filter off and leaves only company and type. empresa and tipoParam are dereferenced without
     * checks and must not be null. Example: especie and usuario flags at 1, a product of especie 7
     * and user 3 give joins on especies and usuarios plus e.identificador = 7 and u.identificador
     * = 3.
     */
    public ParamCentroEstoque getCentroEstoque(
            OpcoesEstoque opcoesEstoque,
            Empresa empresa,
            Produto produto,
            Usuario usuario,
            NaturezaOperacao naturezaOperacao,
            Cliente cliente,
            EnumConstParamCenEstEntSai tipoParam
    ) {
        // The company join is unconditional because the company filter below is required in every
        // call.
        String hql
                = " select p "
                + " from ParamCentroEstoque p "
                + " inner join p.empresa emp ";

        /**
         * Caso estiver marcado para utilizar o usuario o mesmo será um filtro.
         */
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            // An inner join drops parameter rows with no linked especie, so once this filter is
            // on, only rows tied to at least one especie can match. When it is off, especie links
            // play no part at all.
            hql += " inner join p.especies pe "
                    + " inner join pe.especie e ";
        }
        // Especie and subespecie are tested separately, so either one can filter without the
        // other.
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            // Alias sub is read only by the subespecie clause added under the same test further
            // down.
            hql += " inner join p.subespecies psub "
                    + " inner join psub.subespecie sub ";
        }
        // The user filter does not depend on produto. It needs only the options, a user and the
        // flag.
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            // Parameter rows with no linked user are excluded whenever this join is present.
            hql += " inner join p.usuarios pu "
                    + " inner join pu.usuario u ";
        }
        // Only this overload has a client filter; the Fornecedor overload has a supplier filter in
        // the same place.
        if (
                opcoesEstoque != null
                && cliente != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstCliente(), (short) 1)
        ) {
            // Alias c is referenced later only by the client where-clause under the identical
            // guard.
            hql += " inner join p.clientes pc "
                    + " inner join pc.cliente c ";
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            // The join goes through p.natOperacao to reach the operation nature entity as alias
            // no.
            hql += " inner join p.natOperacao pno "
                    + " inner join pno.naturezaOperacao no ";
        }

        // The where clause is appended only after all joins, since HQL requires joins before
        // where, and each optional filter then adds an and-clause. Rows whose tipoParamEntSai
        // equals 2 match whatever tipoParam is passed, alongside rows equal to tipoParam.value.
        hql += " where emp.identificador = :idEmpresa "
                + " and (p.tipoParamEntSai = :tipoEntSai or p.tipoParamEntSai = 2) ";

        // This test must stay identical to the one guarding the especie join and the one guarding
        // the binding. A clause naming alias e without its join, or a named parameter left
        // unbound, makes the query fail when it runs.
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            // Combined with the join, this keeps only parameter rows linked to the product's own
            // especie.
            hql += " and e.identificador = :idEspecie ";
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            hql += " and sub.identificador = :idSubEspecie ";
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            // Example: user 3 with the flag on adds u.identificador = :idUsuario, and :idUsuario
            // is bound to 3 below.
            hql += " and u.identificador = :idUsuario ";
        }
        if (
                opcoesEstoque != null
                && cliente != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstCliente(), (short) 1)
        ) {
            hql += " and c.identificador = :idCliente ";
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            // Only matches parameter rows linked to exactly this operation nature.
            hql += " and no.identificador = :idNatOperacao ";
        }

        // Binding happens after the string is complete. Each binding repeats its guard so that the
        // bound names match exactly the names written into the HQL.
        Query q = query(hql);
        // The two mandatory parameters are always bound because the where clause always names
        // them.
        q.setLong("idEmpresa", empresa.getIdentificador());
        // Binds the enum's value field, which is compared with p.tipoParamEntSai.
        q.setShort("tipoEntSai", tipoParam.value);

        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            // Reads the product's especie id at bind time; the guard has already ruled out a null
            // especie.
            q.setLong("idEspecie", produto.getEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            q.setLong("idSubEspecie", produto.getSubEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            q.setLong("idUsuario", usuario.getIdentificador());
        }
        if (
                opcoesEstoque != null
                && cliente != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstCliente(), (short) 1)
        ) {
            q.setLong("idCliente", cliente.getIdentificador());
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            q.setLong("idNatOperacao", naturezaOperacao.getIdentificador());
        }

        // Caps the result at one row so uniqueResult does not fail when several rows match. There
        // is no order by, so the query does not fix which matching row comes back.
        q.setMaxResults(1);
        // Hibernate's uniqueResult returns null when no row matches, so callers must handle null.
        return (ParamCentroEstoque) q.uniqueResult();
    }

    /**
     * Supplier variant with the same shape as the client variant, except that the partner filter
     * reads fornecedor and the getUsarParamCentEstFornecedor flag. It joins p.fornecedores as
     * alias f and binds idFornecedor. The same rules apply: a null opcoesEstoque turns off all
     * optional filters, and empresa and tipoParam must be non-null.
     */
    public ParamCentroEstoque getCentroEstoque(
            OpcoesEstoque opcoesEstoque,
            Empresa empresa,
            Produto produto,
            Usuario usuario,
            NaturezaOperacao naturezaOperacao,
            Fornecedor fornecedor,
            EnumConstParamCenEstEntSai tipoParam
    ) {
        // The leading empty string only starts the concatenation; the HQL text is the same as in
        // the client variant.
        String hql = ""
                + " select p "
                + " from ParamCentroEstoque p "
                + " inner join p.empresa emp ";

        /**
         * Caso estiver marcado para utilizar o usuario o mesmo será um filtro.
         */
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            hql += " inner join p.especies pe "
                    + " inner join pe.especie e ";
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            hql += " inner join p.subespecies psub "
                    + " inner join psub.subespecie sub ";
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            hql += " inner join p.usuarios pu "
                    + " inner join pu.usuario u ";
        }
        // Client flags on opcoesEstoque are never read here; only the supplier flag counts.
        if (
                opcoesEstoque != null
                && fornecedor != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstFornecedor(), (short) 1)
        ) {
            // Parameter rows with no linked supplier are excluded while this filter is active.
            hql += " inner join p.fornecedores pf "
                    + " inner join pf.fornecedor f ";
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            hql += " inner join p.natOperacao pno "
                    + " inner join pno.naturezaOperacao no ";
        }

        // Rows whose type is 2 are accepted along with those equal to tipoParam.value, as in every
        // method here.
        hql += " where emp.identificador = :idEmpresa "
                + " and (p.tipoParamEntSai = :tipoEntSai or p.tipoParamEntSai = 2) ";

        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            hql += " and e.identificador = :idEspecie ";
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            hql += " and sub.identificador = :idSubEspecie ";
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            hql += " and u.identificador = :idUsuario ";
        }
        if (
                opcoesEstoque != null
                && fornecedor != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstFornecedor(), (short) 1)
        ) {
            // Must stay paired with the supplier join above and the idFornecedor binding below.
            hql += " and f.identificador = :idFornecedor ";
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            hql += " and no.identificador = :idNatOperacao ";
        }

        Query q = query(hql);
        q.setLong("idEmpresa", empresa.getIdentificador());
        q.setShort("tipoEntSai", tipoParam.value);
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            q.setLong("idEspecie", produto.getEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            q.setLong("idSubEspecie", produto.getSubEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            q.setLong("idUsuario", usuario.getIdentificador());
        }
        if (
                opcoesEstoque != null
                && fornecedor != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstFornecedor(), (short) 1)
        ) {
            // Bound only when the same supplier test that added the clause passes, so the name
            // always exists in the HQL.
            q.setLong("idFornecedor", fornecedor.getIdentificador());
        }
        if (
                opcoesEstoque != null
                && naturezaOperacao != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
        ) {
            q.setLong("idNatOperacao", naturezaOperacao.getIdentificador());
        }

        // One row at most, with no ordering; the result is null when nothing matches.
        q.setMaxResults(1);
        return (ParamCentroEstoque) q.uniqueResult();
    }

    /**
     * Narrowest overload: it filters only by especie, subespecie and usuario on top of company and
     * type. The client, supplier and operation-nature flags on opcoesEstoque are not consulted, so
     * a parameter row restricted by those links can still be returned. empresa and tipoParam must
     * be non-null.
     */
    public ParamCentroEstoque getCentroEstoque(
            OpcoesEstoque opcoesEstoque,
            Empresa empresa,
            Produto produto,
            Usuario usuario,
            EnumConstParamCenEstEntSai tipoParam
    ) {
        String hql = ""
                + " select p "
                + " from ParamCentroEstoque p "
                + " inner join p.empresa emp ";

        /**
         * Caso estiver marcado para utilizar o usuario o mesmo será um filtro.
         */
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            hql += " inner join p.especies pe "
                    + " inner join pe.especie e ";
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            hql += " inner join p.subespecies psub "
                    + " inner join psub.subespecie sub ";
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            hql += " inner join p.usuarios pu "
                    + " inner join pu.usuario u ";
        }

        // With no optional filter active, this where clause alone decides the match: company plus
        // type or type 2.
        hql += " where emp.identificador = :idEmpresa "
                + " and (p.tipoParamEntSai = :tipoEntSai or p.tipoParamEntSai = 2) ";

        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            hql += " and e.identificador = :idEspecie ";
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            hql += " and sub.identificador = :idSubEspecie ";
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            hql += " and u.identificador = :idUsuario ";
        }

        Query q = query(hql);
        q.setLong("idEmpresa", empresa.getIdentificador());
        // Binding follows the same guards as the joins, so a disabled filter leaves its name
        // absent from both HQL and bindings.
        q.setShort("tipoEntSai", tipoParam.value);
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1)
        ) {
            q.setLong("idEspecie", produto.getEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && produto != null
                && produto.getSubEspecie() != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1)
        ) {
            q.setLong("idSubEspecie", produto.getSubEspecie().getIdentificador());
        }
        if (
                opcoesEstoque != null
                && usuario != null
                && ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1)
        ) {
            q.setLong("idUsuario", usuario.getIdentificador());
        }
        // Null comes back when no row fits the active filters.
        q.setMaxResults(1);
        return (ParamCentroEstoque) q.uniqueResult();
    }

    /**
     * Variant driven by explicit switches instead of OpcoesEstoque. Each of the six filters
     * applies exactly when ToolMethods.isEquals(flag, (short) 1) holds, and only then is its id
     * read. There are no null checks on ids: setLong takes a primitive long, so a null id whose
     * flag is 1 throws NullPointerException on unboxing. Unlike the overloads, supplier and client
     * can both be active here. Example: filtrarUsuario = 1 and idUsuario = 3 with the other flags
     * at 0 joins only usuarios and adds u.identificador = 3.
     */
    public ParamCentroEstoque getCentroEstoqueCustomizado(
            EnumConstParamCenEstEntSai tipoParam,
            Empresa empresa,
            Short filtrarEspecie,
            Long idEspecie,
            Short filtrarSubEspecie,
            Long idSubEspecie,
            Short filtrarUsuario,
            Long idUsuario,
            Short filtrarFornecedor,
            Long idFornecedor,
            Short filtrarCliente,
            Long idCliente,
            Short filtrarNatOp,
            Long idNatOperacao
    ) {
        // Company join and company filter are mandatory here as in the overloads; empresa must be
        // non-null.
        String hql
                = " select p "
                + " from ParamCentroEstoque p "
                + " inner join p.empresa emp ";

        /**
         * Caso estiver marcado para utilizar o usuario o mesmo será um filtro.
         */
        if (ToolMethods.isEquals(filtrarEspecie, (short) 1)) {
            // The flag alone decides the join; no entity is inspected, so a flag of 1 with a null
            // id still adds the join and clause.
            hql += " inner join p.especies pe "
                    + " inner join pe.especie e ";
        }
        if (ToolMethods.isEquals(filtrarSubEspecie, (short) 1)) {
            hql += " inner join p.subespecies psub "
                    + " inner join psub.subespecie sub ";
        }
        if (ToolMethods.isEquals(filtrarUsuario, (short) 1)) {
            hql += " inner join p.usuarios pu "
                    + " inner join pu.usuario u ";
        }
        // These join blocks are ordered differently from the overloads. The order of inner joins
        // changes only the HQL text, not which rows match.
        if (ToolMethods.isEquals(filtrarNatOp, (short) 1)) {
            hql += " inner join p.natOperacao pno "
                    + " inner join pno.naturezaOperacao no ";
        }
        if (ToolMethods.isEquals(filtrarFornecedor, (short) 1)) {
            hql += " inner join p.fornecedores pf "
                    + " inner join pf.fornecedor f ";
        }
        // Supplier and client joins can both be present, and a row must then be linked to both.
        if (ToolMethods.isEquals(filtrarCliente, (short) 1)) {
            hql += " inner join p.clientes pc "
                    + " inner join pc.cliente c ";
        }

        // Rows with type 2 match any requested tipoParam, besides rows equal to tipoParam.value.
        hql += " where emp.identificador = :idEmpresa "
                + " and (p.tipoParamEntSai = :tipoEntSai or p.tipoParamEntSai = 2) ";

        // Each clause below must keep the same flag test as its join above and its binding below.
        if (ToolMethods.isEquals(filtrarEspecie, (short) 1)) {
            hql += " and e.identificador = :idEspecie ";
        }
        if (ToolMethods.isEquals(filtrarSubEspecie, (short) 1)) {
            hql += " and sub.identificador = :idSubEspecie ";
        }
        if (ToolMethods.isEquals(filtrarUsuario, (short) 1)) {
            hql += " and u.identificador = :idUsuario ";
        }
        if (ToolMethods.isEquals(filtrarNatOp, (short) 1)) {
            hql += " and no.identificador = :idNatOperacao ";
        }
        if (ToolMethods.isEquals(filtrarFornecedor, (short) 1)) {
            hql += " and f.identificador = :idFornecedor ";
        }
        if (ToolMethods.isEquals(filtrarCliente, (short) 1)) {
            hql += " and c.identificador = :idCliente ";
        }

        // All six bindings mirror the flag tests, so every name placed in the HQL gets a value.
        Query q = query(hql);
        q.setLong("idEmpresa", empresa.getIdentificador());
        q.setShort("tipoEntSai", tipoParam.value);

        if (ToolMethods.isEquals(filtrarEspecie, (short) 1)) {
            // The Long id is unboxed here; it must be non-null whenever filtrarEspecie is 1.
            q.setLong("idEspecie", idEspecie);
        }
        if (ToolMethods.isEquals(filtrarSubEspecie, (short) 1)) {
            q.setLong("idSubEspecie", idSubEspecie);
        }
        if (ToolMethods.isEquals(filtrarUsuario, (short) 1)) {
            q.setLong("idUsuario", idUsuario);
        }
        if (ToolMethods.isEquals(filtrarNatOp, (short) 1)) {
            q.setLong("idNatOperacao", idNatOperacao);
        }
        if (ToolMethods.isEquals(filtrarFornecedor, (short) 1)) {
            q.setLong("idFornecedor", idFornecedor);
        }
        if (ToolMethods.isEquals(filtrarCliente, (short) 1)) {
            q.setLong("idCliente", idCliente);
        }
        // Caps the result at one row with no ordering; the result is null when no row matches.
        q.setMaxResults(1);
        return (ParamCentroEstoque) q.uniqueResult();
    }

}
