/*
 * Extends JPush's JCommonService unchanged; all service behaviour comes from the base.
 */
package com.example.thinker_project

import cn.jpush.android.service.JCommonService

class ThinkerService : JCommonService() {}
