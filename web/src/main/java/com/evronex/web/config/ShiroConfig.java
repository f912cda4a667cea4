/*
 * Sets Shiro up for stateless JWT checks. Each of four JwtFilter instances is built with one
 * LoginType code and bound to URL prefixes from FilterConstant. The security manager authenticates
 * against four JWT realms through a ModularRealmAuthenticator. Session storage is switched off, so
 * a request's login state is not kept for later requests.
 */
package com.evronex.web.config;

import com.evronex.common.constant.LoginType;
import com.evronex.web.constant.FilterConstant;
import com.evronex.web.jwt.JwtFilter;
import com.evronex.web.realm.AgentJwtRealm;
import com.evronex.web.realm.AppJwtRealm;
import com.evronex.web.realm.ManagerJwtRealm;
import com.evronex.web.realm.UserJwtRealm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.authc.pam.AtLeastOneSuccessfulStrategy;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;

public class ShiroConfig {

    @Autowired
    ModularRealmAuthenticator modularRealmAuthenticator;

    @Autowired
    private UserJwtRealm userJwtRealm;

    @Autowired
    private AgentJwtRealm agentJwtRealm;

    @Autowired
    private ManagerJwtRealm managerJwtRealm;

    @Autowired
    private AppJwtRealm appJwtRealm;


    /**
     * shiroFilter
     * @return
     */
    @Bean("shiroFilter")
    public ShiroFilterFactoryBean shiroFilter(org.apache.shiro.mgt.SecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilterFactoryBean = new ShiroFilterFactoryBean();
        shiroFilterFactoryBean.setSecurityManager(securityManager);

        //拦截器
        Map<String, String> filterChainDefinitionMap = new LinkedHashMap<>();

        // The capacity of 1 is only a starting size; the map grows to hold the four filters.
        Map<String, Filter> filterMap = new HashMap<>(1);

        // These keys are the names the chain definitions below refer to; Shiro fails to build the
        // chain if a definition names a filter not put here.
        filterMap.put("user_jwt", new JwtFilter(LoginType.USER.code()));
        filterMap.put("manager_jwt", new JwtFilter(LoginType.MANAGER.code()));
        filterMap.put("agent_jwt", new JwtFilter(LoginType.AGENT.code()));
        filterMap.put("app_jwt", new JwtFilter(LoginType.APP.code()));
        shiroFilterFactoryBean.setFilters(filterMap);

        filterChainDefinitionMap.put(FilterConstant.FILTER_USER_URL + "/**", "user_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_SCENE_URL + "/**", "user_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_DEVICE_URL + "/**", "user_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_PAY_URL + "/**", "user_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_MANAGER_URL + "/**", "manager_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_AGENT_URL + "/**", "agent_jwt");
        filterChainDefinitionMap.put(FilterConstant.FILTER_APP_URL + "/**", "app_jwt");

        shiroFilterFactoryBean.setUnauthorizedUrl("/403");
        shiroFilterFactoryBean.setFilterChainDefinitionMap(filterChainDefinitionMap);

        return shiroFilterFactoryBean;
    }

    @Bean("securityManager")
    public org.apache.shiro.mgt.SecurityManager securityManager() {
        //配置realm
        List<Realm> realms = new ArrayList<>();
        realms.add(userJwtRealm);
        realms.add(agentJwtRealm);
        realms.add(managerJwtRealm);
        realms.add(appJwtRealm);


        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
        // This must come before setRealms: Shiro hands the realms to a ModularRealmAuthenticator
        // when they are set, so swapping the authenticator afterwards would leave it with no
        // realms.
        securityManager.setAuthenticator(modularRealmAuthenticator);
        securityManager.setRealms(realms);

        DefaultSubjectDAO subjectDAO = new DefaultSubjectDAO();
        DefaultSessionStorageEvaluator defaultSessionStorageEvaluator = new DefaultSessionStorageEvaluator();
        // With storage off, the subject is not written to a session, so each request must carry
        // its token to be authenticated again.
        defaultSessionStorageEvaluator.setSessionStorageEnabled(false);
        subjectDAO.setSessionStorageEvaluator(defaultSessionStorageEvaluator);
        securityManager.setSubjectDAO(subjectDAO);

        return securityManager;
    }

    @Bean
    public ModularRealmAuthenticator modularRealmAuthenticator() {
        ShiroModularRealmAuthenticator modularRealmAuthenticator = new ShiroModularRealmAuthenticator();
        // Authentication succeeds when at least one consulted realm accepts the token; failures in
        // the other realms do not stop it.
        modularRealmAuthenticator.setAuthenticationStrategy(new AtLeastOneSuccessfulStrategy());
        return modularRealmAuthenticator;
    }
}
